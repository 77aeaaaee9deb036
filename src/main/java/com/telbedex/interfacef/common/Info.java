package com.telbedex.interfacef.common;

import java.io.Serializable;

/**
 * Serializable base of the information payloads.
 */
public class Info implements Serializable
{
}
