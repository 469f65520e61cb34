/*
 * Finds this device's IPv4 address from the network interface list. getLocalHostIp returns the
 * first non-loopback IPv4 address on the interface named "wlan0", or an empty string.
 * getLocalAddress also records the matching broadcast address: it first prefers "wlan0" or "ap0",
 * then falls back to any interface address with a fixed prefix. calcMaskByPrefixLength turns a
 * prefix length into dotted mask text.
 */
package com.garnozo.utils;

import android.util.Log;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class LocaltionIPUtils {

	public static String getLocalHostIp() {
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			// 遍历所用的网络接口
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				nif.getInterfaceAddresses();
				// 遍历每一个接口绑定的所有ip
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					// The IPv4 test runs on the address text, so IPv6 addresses are skipped; the
					// first match on "wlan0" is returned at once.
					if (!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip.getHostAddress())
							&& nif.getName().equals("wlan0")) {
						System.out.println(ip.getHostAddress());
						ipaddress = ip.getHostAddress();
						return ipaddress;
					}
				}
			}
		} catch (SocketException e) {
			Log.e("feige", "获取本地ip地址失败");
			e.printStackTrace();
		}
		// Empty when no interface matches or the interface list cannot be read.
		return ipaddress;
	}
	
	 public static LocationAddress getLocalAddress(){ 
		 LocationAddress mLocationAddress = null;
	        try { 
	            Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces(); 
	            while(en.hasMoreElements()){ 
	                NetworkInterface nif = en.nextElement();
	                // First pass: only "wlan0" and "ap0", in enumeration order, and the first
	                // non-loopback IPv4 address wins.
	                if(nif.getName().equals("wlan0")||nif.getName().equals("ap0")){
	                	// InterfaceAddress is used rather than getInetAddresses because it carries
	                	// a broadcast address for each address.
	                	List<InterfaceAddress> ncAddrList = nif.getInterfaceAddresses();
	    				for(int i = 0;i < ncAddrList.size();i ++)
	    				{
	    					InterfaceAddress intet = ncAddrList.get(i);
	    					InetAddress ip = intet.getAddress();
	    					if (!ip.isLoopbackAddress()
	                                && InetAddressUtils.isIPv4Address(ip
	                                        .getHostAddress())) { 
	    						mLocationAddress = new LocationAddress();
	    						mLocationAddress.setIP(ip.getHostAddress());
	    						mLocationAddress.setBroadCastIP(intet.getBroadcast().getHostAddress());
	    						Log.e("<<<<<<>>>>>>>>>>>>>", intet.getBroadcast().getHostAddress());
	    						System.out.println(ip.getHostAddress());
	    						return mLocationAddress;
	    					}
	    				}
	                	                
	                }  
	            } 
	            // The second pass needs a new enumeration because the first one is used up; it
	            // looks at every interface.
	            en=NetworkInterface.getNetworkInterfaces(); 
	            while(en.hasMoreElements()){ 
	                NetworkInterface nif = en.nextElement();
		            	List<InterfaceAddress> ncAddrList = nif.getInterfaceAddresses();
		    				for(int i = 0;i < ncAddrList.size();i ++)
		    				{
		    					InterfaceAddress intet = ncAddrList.get(i);
		    					InetAddress ip = intet.getAddress();
		    					if (!ip.isLoopbackAddress()
		                                && InetAddressUtils.isIPv4Address(ip
		                                        .getHostAddress())) { 
		    						// Only addresses with this fixed prefix qualify in the
		    						// fallback pass.
		    						if(ip.getHostAddress().startsWith("192.168.43.")){
		    							mLocationAddress = new LocationAddress();
		        						mLocationAddress.setIP(ip.getHostAddress());
		        						mLocationAddress.setBroadCastIP(intet.getBroadcast().getHostAddress());
		        						Log.e("<<<<<<>>>>>>>>>>>>>", intet.getBroadcast().getHostAddress());
		        						System.out.println(ip.getHostAddress());
		        						return mLocationAddress;
		    						}
		    					}
		    				}
	            } 
	        } catch (SocketException e) { 
	            Log.e("feige", "获取本地ip地址失败"); 
	            e.printStackTrace(); 
	        } 
	        // Null when neither pass finds an address or the interface list cannot be read.
	        return mLocationAddress; 
	    } 
	    public static String calcMaskByPrefixLength(int length) { 

	        int mask = 0xffffffff<<(32-length); 
	        int partsNum = 4; 
	        int bitsOfPart = 8; 
	        int[] maskParts = new int[partsNum]; 
	        int selector = 0x000000ff; 

	        for(int i = 0; i < maskParts.length; i++) { 
	            int pos = maskParts.length-1-i; 
	            // >> is arithmetic, but & 0xff keeps each part within 0 to 255.
	            maskParts[pos] = (mask>>(i*bitsOfPart))&selector; 
	        } 

	        String result = ""; 
	        result = result + maskParts[0]; 
	        for(int i = 1; i < maskParts.length;i++){ 
	            result = result + "." + maskParts[i]; 
	        } 
	        return result; 
	    } 

}
