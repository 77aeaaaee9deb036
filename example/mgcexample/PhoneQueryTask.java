/*
 * Serves phone queries by echoing the query back as a phone record, and gives the example's main
 * thread a way to wait for the first connection. Only one instance exists. When a manager is set
 * on it, the task stores the manager and registers for connection state changes. The first report
 * that the connection is up opens a one-shot latch. awaitConnection waits on that latch and then
 * returns the stored manager.
 */
package mgcexample;

import com.telbedex.interfacef.common.FBodyId;
import com.telbedex.interfacef.vos2000web.WebInfoPhone;
import com.telbedex.interfacef.vos2000web.WebQuery;
import com.telbedex.platform.common.Trace;
import com.telbedex.platform.mgc.common.MGCMessage;
import com.telbedex.platform.mgc.mgcapi.IConnectionStateListener;
import com.telbedex.platform.mgc.mgcapi.MGCAPIListenerManager;
import com.telbedex.platform.mgc.mgcapi.MGCAPITask;

import java.util.concurrent.CountDownLatch;

/**
 * Example task: answers a phone query with the phone it names. A singleton, loaded through
 * instance().
 */
public class PhoneQueryTask extends MGCAPITask implements IConnectionStateListener
{
	public static Integer[] BODYID = { FBodyId.VOS2000_GETPHONEINFO_REQ };
	private static PhoneQueryTask instance = new PhoneQueryTask();
	/**
	 * A count of one means only the first up report opens it; later up or down reports change
	 * nothing, and a down never closes it again.
	 */
	private CountDownLatch connected = new CountDownLatch(1);

	private PhoneQueryTask()
	{
	}

	public static PhoneQueryTask instance()
	{
		return instance;
	}

	@Override
	public void setListenerManager(MGCAPIListenerManager listenerManager)
	{
		super.setListenerManager(listenerManager);
		// The manager is stored before this registration, so by the time the latch can open,
		// awaitConnection has a non-null manager to return.
		listenerManager.addStateChangedListener(this);
	}

	public void handleConnectionStateChanged(boolean up)
	{
		if (up)
		{
			connected.countDown();
		}
	}

	/** waits for the first connection to the MGC, and gives the manager that made it */
	MGCAPIListenerManager awaitConnection() throws InterruptedException
	{
		connected.await();
		return listenerManager;
	}

	public void handle(MGCMessage message)
	{
		try
		{
			WebQuery query = (WebQuery) message.readObject();
			WebInfoPhone phone = new WebInfoPhone();
			phone.e164 = query.callerE164;
			// Sets both mask bits and forwards to the callee; with the example's query, e164
			// becomes 8613800000000 and the forward number becomes 8613900000000.
			phone.bitsOfOpen = WebInfoPhone.MASK_CFUOPEN | WebInfoPhone.MASK_CFUENABLE;
			phone.callForwordAlwaysNum = query.calleeE164;
			sendResponse(message, phone);
		}
		catch (Exception e)
		{
			Trace.println(e);
		}
	}
}
