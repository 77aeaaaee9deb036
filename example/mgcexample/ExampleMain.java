/*
 * Starts the API from the config path given as the first argument, or the default one, then blocks
 * until PhoneQueryTask reports the connection up. Once it is up, main sends one phone query with a
 * 5000 timeout and returns. handle runs later with whatever comes back for that request, and
 * prints the phone only when the message type is 2.
 */
package mgcexample;

import com.telbedex.interfacef.common.FBodyId;
import com.telbedex.interfacef.vos2000web.WebInfoPhone;
import com.telbedex.interfacef.vos2000web.WebQuery;
import com.telbedex.platform.common.Trace;
import com.telbedex.platform.mgc.common.MGCMessage;
import com.telbedex.platform.mgc.mgcapi.IListener;
import com.telbedex.platform.mgc.mgcapi.MGCAPIUtil;

/**
 * Example service: starts from example/mgcapi.xml (or the file given), asks one phone query once
 * connected, prints the answer, and keeps running; type sys/memory for its statistics.
 */
public class ExampleMain implements IListener
{
	public static void main(String[] args) throws InterruptedException
	{
		MGCAPIUtil.startMGCAPIByCfg(args.length > 0 ? args[0] : "example/mgcapi.xml");
		WebQuery query = new WebQuery();
		query.type = WebQuery.QUERY_TYPE_CUSTOMER_PHONE;
		query.callerE164 = "8613800000000";
		query.calleeE164 = "8613900000000";
		// awaitConnection opens only after PhoneQueryTask has been given a listener manager and
		// told the connection is up, so main waits here until both have happened.
		PhoneQueryTask.instance().awaitConnection().sendRequest(FBodyId.VOS2000_GETPHONEINFO_REQ, query, 5000,
				new ExampleMain());
	}

	public void handle(MGCMessage message)
	{
		try
		{
			// Code 2 is the response type (see MGCMessageType); for any other type only the code
			// is printed and the body is never read.
			if (message.get_type() != 2)
			{
				System.out.println("No answer: message type " + message.get_type());
				return;
			}
			// An empty body makes readObject return null, so the next line throws; a body that is
			// not a WebInfoPhone fails the cast; both end in the catch below.
			WebInfoPhone phone = (WebInfoPhone) message.readObject();
			System.out.println("Answer: phone " + phone.e164 + ", forwarded always to " + phone.callForwordAlwaysNum
					+ ", bits of open " + phone.bitsOfOpen);
			System.out.println("Type sys/memory for the statistics.");
		}
		catch (Exception e)
		{
			Trace.println(e);
		}
	}
}
