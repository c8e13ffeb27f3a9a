/*
 * Returns the first non-loopback IPv4 address in interface enumeration order. It returns null when
 * there is none or when a SocketException is thrown. IPv6 addresses are skipped even when listed
 * first.
 */
package com.elmetra.jiakao.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 本机IP地址
 */
public class LocalAddressUtil {

	/** 第一个非回环的IPv4地址, 没有时返回null */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}
}
