/*
 * Reports the device IPv4 address as text for the active network. getDeviceIpAddress chooses the
 * source by connection type: for mobile data it scans the network interfaces in
 * getMobileIpAddress, and for Wi-Fi it formats the int address from WifiManager with
 * formatIpAddress. All system services come from the context in AppContextHolder.
 */
package com.syvetor.basis.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.syvetor.vipgift.StringDecoder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {
    public static String getMobileIpAddress() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                AppContextHolder.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Returns null unless the active network is connected and is mobile data.
        if (activeNetwork != null && activeNetwork.isConnected() &&
                activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            try {
                Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
                while (networkInterfaceEnumeration.hasMoreElements()) {
                    Enumeration<InetAddress> networkInetAddresses = networkInterfaceEnumeration
                            .nextElement().getInetAddresses();
                    while (networkInetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = networkInetAddresses.nextElement();
                        // Returns the first non-loopback IPv4 address in enumeration order, which
                        // can come from any interface, not only the cellular one.
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String formatIpAddress(int ipAddress) {
        // The lowest byte comes first. Example: 0x0100A8C0 gives 192, 168, 0 and 1 joined by the
        // decoded separator. Masking with 0xFF removes the sign bits the arithmetic shift copies
        // in, so a negative int still yields bytes from 0 to 255.
        return (ipAddress & 0x000000FF) +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + ((ipAddress >> 8) & 0x000000FF) +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + ((ipAddress >> 16) & 0x000000FF) +
                 StringDecoder.decode(new byte[]{}, new byte[]{}) + ((ipAddress >> 24) & 0x000000FF);
    }

    public static String getDeviceIpAddress() {
        String ipAddress = null;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                AppContextHolder.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return ipAddress;
        }

        // Connection types other than mobile and Wi-Fi leave the result null.
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            ipAddress = getMobileIpAddress();
        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            ipAddress = formatIpAddress(((WifiManager) AppContextHolder.getContext()
                    .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .getConnectionInfo().getIpAddress());
        }
        return ipAddress;
    }
}
