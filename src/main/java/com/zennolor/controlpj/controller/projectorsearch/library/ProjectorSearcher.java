/*
 * Finds projectors on the local Wi-Fi network by broadcasting three UDP search commands, one after
 * another, and collecting the replies. start launches SearchTask on a new thread, which empties
 * the shared statuses list and then runs the Z00, A00 and 600 phases in that order. A network
 * error or a cleared running flag stops the later phases. Each phase sends one broadcast to port
 * 10000 on the shared socket and reads replies until two seconds pass without one carrying its
 * header, or until 255 new projectors are listed. Replies from other subnets or from
 * already-listed IPs are dropped, and the rest go into statuses sorted by numeric IP, which is
 * then copied into a SearchResult array and passed to the callback with a result code.
 */
package com.zennolor.controlpj.controller.projectorsearch.library;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ProjectorSearcher {
    /**
     * Set by start before the worker thread launches and cleared by cancel or at the end of
     * SearchTask.run. run checks it only between phases and when choosing the result code, so a
     * phase that is already receiving runs to its own exit.
     */
    private boolean running = false;
    /**
     * Built by buildResults from statuses once the phases end; null before the first search and
     * again after reset.
     */
    private SearchResult[] results;
    /**
     * Shared by all three phases of one search. A projector added by an earlier phase blocks later
     * replies from the same IP, and the insertion loops keep the list in ascending numeric IP
     * order.
     */
    private List<ProjectorStatus> statuses;
    /**
     * Appended to the A00 and 600 broadcast commands; only the constructor sets it, so every
     * search from this instance sends the same value.
     */
    private String sessionId;
    /**
     * Used only for the Wi-Fi state check at the start of each phase. A null context makes the
     * first phase report a network error, which skips the other two; run clears it when it
     * finishes.
     */
    private Context context;
    /**
     * Invoked from the worker thread at the end of run, not from the thread that called start;
     * when null, results are built but not delivered.
     */
    private SearchListener callback = null;
    /**
     * Created lazily by getSocket and reused by every phase, so a late reply to one phase's
     * broadcast can be read by the next phase, where that phase's header check rejects it.
     */
    private DatagramSocket socket = null;
    /**
     * Refreshed at the start of each phase and used both to look up the broadcast address and as
     * the reference address for the same-subnet check.
     */
    private String localIp;


    public ProjectorSearcher() {
        results = null;
        statuses = null;
        running = false;
        ProjectorPacketUtils.getInstance();
        Random rand = new Random();
        // nextInt(10000000) gives 0 to 9999999 and %07d pads it to seven digits, so 42 becomes
        // "F0000042" and the ID is always eight characters long.
        sessionId = String.format("F%07d", rand.nextInt(10000000));
    }

    // True when the IP address of newPj sorts before the one of oldPj
    private boolean isIpLess(ProjectorStatus newPj, ProjectorStatus oldPj) {
        // Both addresses must be dotted IPv4 with four numeric parts; any other form makes the
        // indexing or parseInt below throw.
        String[] newIp = newPj.getPjIpAddr().split("\\.", 0);
        String[] oldIp = oldPj.getPjIpAddr().split("\\.", 0);
        // Weights of the four octets, most significant first
        long[] strIp = {256L * 256 * 256, 256 * 256, 256, 1};

        long newIpNum = Integer.parseInt(newIp[0]) * strIp[0] +
                Integer.parseInt(newIp[1]) * strIp[1] +
                Integer.parseInt(newIp[2]) * strIp[2] +
                Integer.parseInt(newIp[3]) * strIp[3];
        long oldIpNum = Integer.parseInt(oldIp[0]) * strIp[0] +
                Integer.parseInt(oldIp[1]) * strIp[1] +
                Integer.parseInt(oldIp[2]) * strIp[2] +
                Integer.parseInt(oldIp[3]) * strIp[3];


        // Equal addresses return false, so a new entry never goes ahead of an equal one; the
        // duplicate checks in the phases reject equal IPs before this is reached anyway.
        if (newIpNum < oldIpNum) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prepares for a new search by dropping the previous results array and emptying statuses,
     * creating the list on first use so the phases can add to it without a null check.
     * SearchTask.run calls it before any phase.
     */
    private void reset() {
        if (results != null) {
            int len = results.length;
            // Each slot is nulled before the array is dropped, so a listener still holding the
            // array from the previous callback sees its entries become null.
            for (int i = 0; i < len; i++) {
                results[i] = null;
            }
            results = null;
        }

        if (statuses == null) {
            statuses = new ArrayList<ProjectorStatus>();
        } else {
            statuses.clear();
        }
    }

    /**
     * Copies statuses into a new SearchResult array of the same length and order, so results stay
     * sorted by numeric IP. When nothing was found the array is empty rather than null, and run
     * turns that into the not-found code.
     */
    private void buildResults() {
        int len = statuses.size();
        results = new SearchResult[len];
        for (int i = 0; i < len; i++) {
            results[i] = new SearchResult();
        }

        if (len > 0) {
            for (int i = 0; i < len; i++) {
                // The pairing of each SearchResult field with a ProjectorStatus getter is fixed
                // here, and anything that reads SearchResult depends on this exact mapping.
                results[i].name = statuses.get(i).getPjModelName();
                results[i].ipAddress = statuses.get(i).getHostName();
                results[i].modelName = statuses.get(i).getSerialID();
                results[i].serialNumber = statuses.get(i).getPjIpAddr();
                results[i].passwordRequired = statuses.get(i).getIsNotSetPassword();
                results[i].version = statuses.get(i).getVersion();
            }
        }
    }

    /**
     * Runs the second phase: broadcasts the A00 command with the session ID and adds replies with
     * the A00 header to statuses. Returns true for a network error, including a missing context or
     * Wi-Fi that is not enabled, which is detected before anything is sent.
     */
    private boolean searchModelsA00() {
        boolean isNetworkError = false;

        // Only WIFI_STATE_ENABLED lets the phase go on; the four other states tested, or a null
        // context, end it at once with an error.
        if (context != null) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int state = wifi.getWifiState();
            if (state == WifiManager.WIFI_STATE_DISABLED ||
                    state == WifiManager.WIFI_STATE_DISABLING ||
                    state == WifiManager.WIFI_STATE_ENABLING ||
                    state == WifiManager.WIFI_STATE_UNKNOWN) {
                isNetworkError = true;
            }
        } else {
            isNetworkError = true;
        }

        if(true == isNetworkError)
        {
            return isNetworkError;
        }

        // Replies are read into a 106-byte buffer, so anything a datagram carries beyond 106 bytes
        // is discarded.
        byte buf[] = new byte[106];
        DatagramPacket send_packet  = null;
        DatagramPacket recv_packet = null;
        long oldtime = 0;
        byte[] packetData = new byte[106];
        String broadAddress = "";
        // Fallback mask for the subnet check when the broadcast lookup does not return an
        // address:mask pair.
        String subnetmask ="255.255.255.0";


        try
        {
            // The local address and broadcast address are looked up again in every phase, so a
            // change of network between phases is picked up.
            localIp = ProjectorPacketUtils.getWlanIpAddress();

            socket = getSocket();
            recv_packet = new DatagramPacket(buf, buf.length);
            try
            {
                // Expects a string of the form address:mask; a null or differently shaped value
                // keeps the empty broadcast address and the default mask.
                String address = ProjectorPacketUtils.getBroadcastAddress(localIp);

                if((null != address) && (address.split(":").length == 2)){
                    broadAddress= address.split(":")[0];
                    subnetmask= address.split(":")[1];
                }
                SocketAddress sadd = new InetSocketAddress(broadAddress, 10000);
                String sendbuffercommand = "A00TRANSPIC0001" + sessionId;

                byte[] sendBuffer = sendbuffercommand.getBytes();
                // The command is ASCII text, so its character count, used here as the packet
                // length, equals the byte count from getBytes.
                send_packet = new DatagramPacket(sendBuffer, sendbuffercommand.length());
                send_packet.setSocketAddress(sadd);
            }
            catch(Exception ex)
            {
                if(send_packet != null)
                {
                    send_packet = null;
                }
                socket.close();
                ex.printStackTrace();
                isNetworkError = true;
            }

            try
            {
                socket.send(send_packet);
                Log.i("SearchDisplay", "udpSocket.send() bcAddress= " + broadAddress);

            }
            catch(IOException ex)
            {
                ex.printStackTrace();
                isNetworkError = true;
            }

            // The two-second window starts after the send, so a phase that gets no replies ends
            // roughly two seconds later.
            oldtime = System.currentTimeMillis();
            int cnt = 0;

            while(true){
                try
                {
                    // receive shrinks the packet length to the size of the last datagram, so it is
                    // reset to the full buffer before each read; without the reset a longer later
                    // reply would be cut short.
                    recv_packet.setLength(106);
                    // Blocks for at most the 500 ms socket timeout. A timeout arrives as an
                    // IOException and goes to the catch below, which ends the loop once two
                    // seconds have passed since the last accepted reply.
                    socket.receive(recv_packet);
                    packetData = new byte[106];

                    // Only datagrams whose first three bytes match the A00 reply header are
                    // parsed. Anything else only checks the two-second limit, so unrelated traffic
                    // does not extend the search.
                    if (0x41 == recv_packet.getData()[0] &&
                            0x30 == recv_packet.getData()[1] &&
                            0x31 == recv_packet.getData()[2]) {
                        // Copies the whole 106-byte buffer, not just getLength() bytes, into a
                        // fresh array that the ProjectorPacketUtils parsers read.
                        System.arraycopy(recv_packet.getData(), 0, packetData, 0, recv_packet.getData().length);

                        String pj_IP = "";
                        String modelName = "";
                        String appname = "";
                        boolean flag = false;
                        byte result[] =null;
                        String pjName = "";
                        String pjTypeCode = "";
                        String lastString = "";
                        boolean isFlag73 = false;
                        String modelCode = "";
                        boolean isFlag115 = false;

                        //IPAddress
                        InetAddress address = recv_packet.getAddress();
                        pj_IP = address.getHostAddress();

                        //Skip projectors outside the local subnet
                        if(!ProjectorPacketUtils.isSameSubnet(localIp,pj_IP,subnetmask))
                        {
                            Log.d("SearchDisplay","other subnets:" +"my_IP:"+ localIp +", pj_IP:"+ pj_IP + ", subnetmask:"+subnetmask);
                            // A reply from another subnet still resets the timer, so it keeps the
                            // search alive even though it is not listed; the continue also skips
                            // the 255 check and the sleep.
                            oldtime = System.currentTimeMillis();
                            continue;
                        }
                        else
                        {
                            Log.d("SearchDisplay","******************************[" + pj_IP + "]");
                        }
                        //Model name
                        if(ProjectorPacketUtils.getDisplayLabel(packetData).length() <= 0){
                            // A reply with an empty display label is dropped without resetting the
                            // timer.
                            continue;
                        }
                        else
                        {
                            appname = ProjectorPacketUtils.getDisplayLabel(packetData);
                            // Labels of up to 22 characters keep their first 21 characters as the
                            // name and get no model name. Longer labels are split: a 30-character
                            // label gives characters 0 to 14 as the name and 22 to 29 as the model
                            // name, and characters 15 to 21 are dropped.
                            if(appname.length()<=22)
                            {
                                appname = appname.substring(0, 21);
                                modelName = "";
                            }
                            else if(appname.length()>22)
                            {
                                modelName = appname.substring(22);
                                appname = appname.substring(0, 15);
                            }

                            //password
                            if((ProjectorPacketUtils.getPayload(packetData) != null )&& (ProjectorPacketUtils.getPayload(packetData)[0] == '1')){
                                flag = true;
                            }

                            result = ProjectorPacketUtils.getProjectName(packetData);
                            if(result != null){
                                // ISO-8859-1 maps each byte to exactly one character, so the
                                // project name keeps one character per byte.
                                pjName = new String(result,"ISO-8859-1");
                            }else{
                                pjName = "";
                            }

                            pjTypeCode = ProjectorPacketUtils.getTypeCode(packetData);
                            if( pjTypeCode == null ) pjTypeCode ="";

                            lastString = ProjectorPacketUtils.getLastString(packetData);

                            isFlag73 = ProjectorPacketUtils.isModel603Flag73(packetData);

                            modelCode = ProjectorPacketUtils.getModelCode(packetData);
                            isFlag115 = ProjectorPacketUtils.isModel603Flag115(packetData);

                            // A00 replies supply no version, command name or serial, so these are
                            // fixed as 0, an empty string and "000000000", with the
                            // not-set-password flag false and the year "2019".
                            ProjectorStatus pj_status = new ProjectorStatus(appname,modelName,pj_IP,pjName,pjTypeCode,flag,
                                    lastString,0,"", isFlag73,modelCode,isFlag115,"000000000",false, "2019");

                            int size = statuses.size();
                            int index=0;
                            boolean isEqual = false;
                            boolean isFinsh = false;
                            //Check if IP address already exists
                            for(ProjectorStatus status:statuses)
                            {
                                // Matching is on the exact IP text, so a projector already listed
                                // by the Z00 phase keeps its Z00 data and this reply is ignored.
                                if(status.getPjIpAddr().equals(pj_status.getPjIpAddr()))
                                {
                                    isEqual = true;
                                    break;
                                }
                            }

                            // A status with a null model name is handled like a duplicate, so it
                            // is never listed.
                            if(null ==pj_status.getPjModelName()) {
                                isEqual = true;
                            }

                            //No such IP, insert to the statuse
                            if(false == isEqual)
                            {
                                for(index=0;index<size;index++)
                                {
                                    //Insert before the first projector with a higher IP address
                                    if(isIpLess(pj_status,statuses.get(index)))
                                    {
                                        isFinsh = true;
                                        statuses.add(index, pj_status);
                                        break;
                                    }
                                }

                                // When no higher entry exists, the new one has the largest IP and
                                // goes at the end; this also covers an empty list.
                                if(false == isFinsh)
                                {
                                    statuses.add(pj_status);
                                }

                                // cnt counts only new entries in this phase, not replies, so
                                // duplicates do not bring the 255 limit any closer.
                                cnt++;
                            }
                            // Reached for every parsed reply, duplicates included, so repeated
                            // answers from a known projector also keep the search open.
                            oldtime = System.currentTimeMillis();
                        }
                    }
                    else
                    {
                        if(System.currentTimeMillis()-oldtime >= 2000) break;
                        //exit search when not received broadcast after a period of time
                    }
                    //receive over
                    if(255 == cnt){
                        break;
                    }
                }
                catch(IOException ex)
                {
                    if(System.currentTimeMillis()-oldtime >= 2000) break;
                    //exit search when not received broadcast after a period of time
                }
                try {
                    // sleep(0) adds no real delay; the loop is paced by the blocking receive.
                    Thread.sleep(0);
                }
                catch(InterruptedException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        catch(SocketException ex)
        {
            // A SocketException that escapes the inner handlers, such as one from getSocket, ends
            // the phase as a network error.
            ex.printStackTrace();
            isNetworkError = true;
        }

        return isNetworkError;
    }



    /**
     * Runs the first phase. It broadcasts the fixed Z00SEARCH text without the session ID and
     * parses 56-byte replies, which add a serial number and MAC-derived values. Unlike the other
     * phases, its receive loop also catches any other exception, so a reply that fails to parse
     * only triggers the two-second check instead of leaving the method.
     */
    private boolean searchModelsZ00()
    {
        boolean isNetworkError = false;

        if(context != null)
        {
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            int state = wifi.getWifiState();
            if(state == WifiManager.WIFI_STATE_DISABLED ||
                    state == WifiManager.WIFI_STATE_DISABLING ||
                    state == WifiManager.WIFI_STATE_ENABLING ||
                    state == WifiManager.WIFI_STATE_UNKNOWN)
            {
                isNetworkError = true;
            }
        }
        else
        {
            isNetworkError = true;
        }

        if(true == isNetworkError)
        {
            return isNetworkError;
        }

	    // Replies in this phase are read into 56 bytes; anything longer is discarded past that
	    // size.
	    byte buf[] = new byte[56];
        DatagramPacket send_packet  = null;
        DatagramPacket recv_packet = null;

        long oldtime = 0;
        byte[] packetData = new byte[56];

        String broadAddress = "";

        String subnetmask = "255.255.255.0";

        try
        {
            localIp = ProjectorPacketUtils.getWlanIpAddress();
            socket = getSocket();
            recv_packet = new DatagramPacket(buf, buf.length);
            try
            {
                String address = ProjectorPacketUtils.getBroadcastAddress(localIp);
                if(address != null){
                    String[] addresses = address.split(":");
                    if(addresses.length == 2){
                        broadAddress = addresses[0];
                        subnetmask = addresses[1];
                    }
                }
                // Unlike the A00 and 600 commands, this one carries no session ID.
                String sendbuffercommand = "Z00SEARCH";

                SocketAddress sadd = new InetSocketAddress(broadAddress, 10000);

                byte[] sendBuffer = sendbuffercommand.getBytes();

                send_packet = new DatagramPacket(sendBuffer, sendbuffercommand.length());
                send_packet.setSocketAddress(sadd);
            }
            catch(Exception ex)
            {
                if(send_packet != null)
                {
                    send_packet = null;
                }
                socket.close();
                ex.printStackTrace();
                isNetworkError = true;
            }

            try
            {

                socket.send(send_packet);
                Log.i("SearchDisplay", "udpSocket.send() bcAddress= " + broadAddress);

            }
            catch(IOException ex)
            {
                ex.printStackTrace();
                isNetworkError = true;
            }

            oldtime = System.currentTimeMillis();
            int cnt = 0;
            //The data that you want to get
            boolean isNotSetPassword =false;
            String releaseYear = "";
            String pjTypeCode = "";
            String pjName = "";
            String serial = "";
            String modelCode = "";
            String appName = "";
            String modelName = "";
            String commandName ="";
            String lastString = "";
            String macHead = "";
            boolean flag = false;
            final String MODEL_K = "K";
            int verion =0;
            boolean isFlag73 = false;
            boolean isFlag115 = false;
            byte[] result = null;
            while(true)
            {
                try
                {
                    recv_packet.setLength(56);
                    socket.receive(recv_packet);

                    packetData = new byte[56];

                    // Besides the three leading header bytes, byte 6 must also match before a
                    // reply is parsed.
                    if (0x5A == recv_packet.getData()[0] &&
                            0x30 == recv_packet.getData()[1] &&
                            0x31 == recv_packet.getData()[2] &&
                            0x30 == recv_packet.getData()[6]) {
                        System.arraycopy(recv_packet.getData(), 0, packetData, 0, recv_packet.getData().length);

                        String pj_IP = "";
                        InetAddress address = recv_packet.getAddress();
                        pj_IP = address.getHostAddress();
                        //Skip projectors outside the local subnet
                        if(!ProjectorPacketUtils.isSameSubnet(localIp,pj_IP,subnetmask))
                        {
                            Log.d("SearchDisplay","other subnets:" +"my_IP:"+ localIp +", pj_IP:"+ pj_IP + ", subnetmask:"+subnetmask);
                            oldtime = System.currentTimeMillis();

                            continue;
                        }
                        else
                        {
                            Log.d("SearchDisplay","******************************[" + pj_IP + "]");
                        }


                        //model name
                        if(ProjectorPacketUtils.getDisplayLabel(packetData).length() <= 0){
                            continue;
                        }
                        else
                        {
                            appName = ProjectorPacketUtils.getDisplayLabel(packetData);

                            if(appName.length()<=22)
                            {
                                appName = appName.substring(0, 21);
                                modelName = "";
                            }
                            else if(appName.length()>22)
                            {
                                modelName = appName.substring(22);
                                appName = appName.substring(0, 15);
                            }
                        }

                        //Password marking 1:set
                        if((ProjectorPacketUtils.getPayload(packetData) != null )&& (ProjectorPacketUtils.getPayload(packetData)[0] == '1')){
                            flag = true;
                        }
                        else
                        {
                            flag = false;
                        }

                        result = ProjectorPacketUtils.getProjectName(packetData);
                        if(result != null){
                            pjName = new String(result,"ISO-8859-1");
                        }else{
                            pjName = "";
                        }

                        pjTypeCode = ProjectorPacketUtils.getTypeCode(packetData);
                        if( pjTypeCode == null ) pjTypeCode ="";

                        lastString = ProjectorPacketUtils.getLastString(packetData);

                        isFlag73 = ProjectorPacketUtils.isModel603Flag73(packetData);

                        modelCode = ProjectorPacketUtils.getModelCode(packetData);
                        isFlag115 = ProjectorPacketUtils.isModel603Flag115(packetData);

                        serial = ProjectorPacketUtils.getSerialNumber(packetData);

                        result = ProjectorPacketUtils.getMacAddress(packetData);

                        // The first three MAC bytes are read as ISO-8859-1 text: the third
                        // character feeds the not-set-password test and the first one picks the
                        // release year.
                        macHead = new String(result,0,3,"ISO-8859-1");

                        String tempStr = macHead.substring(2,3);

                        // When the third character is "K", byte 2 of the MAC array is set to 1, so
                        // the next test sees its low bit as set.
                        if(tempStr.equals(MODEL_K)){
                            result[2] = 1;
                        }

                        // The ternary applies to the whole && expression, so the flag is false
                        // when byte 2 has its low bit set and true otherwise; for example 0x31
                        // gives false and 0x30 gives true.
                        isNotSetPassword = (result != null) && ((result[2] &1) == 1)?false:true;

                        if(result == null){
                            releaseYear = "";
                        }else{

                            tempStr = new String(result,0,3,"ISO-8859-1").substring(0,1);
                            // A first MAC character of "A" gives release year "2019"; every other
                            // character gives "2020".
                            if(tempStr.equals("A")){
                                releaseYear = "2019";
                            }else{
                                releaseYear = "2020";
                            }
                        }
						// verion and commandName stay at 0 and empty. Unlike the A00 phase, the
						// serial, the not-set-password flag and the year come from the reply.
						ProjectorStatus pj_status = new ProjectorStatus(appName,modelName,pj_IP,pjName,pjTypeCode,flag,
                                lastString,verion,commandName,isFlag73,modelCode,isFlag115,serial,isNotSetPassword,releaseYear);

                        int size = statuses.size();
                        int index=0;
                        boolean isEqual = false;
                        boolean isFinsh = false;

                        //Check if IP address already exists
                        for(ProjectorStatus status:statuses)
                        {
                            // Z00 runs first, so within one search its entries are the ones that
                            // later phases find as duplicates.
                            if(status.getPjIpAddr().equals(pj_status.getPjIpAddr()))
                            {
                                isEqual = true;
                                break;
                            }
                        }

                        //No such IP, insert to the statuse
                        if(false == isEqual)
                        {
                            for(index=0;index<size;index++)
                            {
                                //Insert before the first projector with a higher IP address
                                if(isIpLess(pj_status, statuses.get(index)))
                                {
                                    isFinsh = true;
                                    statuses.add(index, pj_status);
                                    break;
                                }
                            }

                            if(false == isFinsh)
                            {
                                statuses.add(pj_status);
                            }

                            cnt++;
                        }
                        oldtime = System.currentTimeMillis();
                    }
                    else
                    {
                        if(System.currentTimeMillis()-oldtime >= 2000)
                        {
                            break;
                        }

                    }
                    //receive over
                    if(255 == cnt){
                        break;
                    }
                }
                catch(IOException ex)
                {
                    if(System.currentTimeMillis()-oldtime >= 2000) break;
                }
                catch(Exception ex){
                    if(System.currentTimeMillis()-oldtime >= 2000) break;
                }

                try {
                    Thread.sleep(0);
                }
                catch(InterruptedException ex)
                {
                    ex.printStackTrace();
                }
            }

        }
        catch(SocketException ex)
        {
            ex.printStackTrace();
            isNetworkError = true;
        }

        return isNetworkError;
    }

    /**
     * Runs the last phase: broadcasts the 600 command with the session ID and reads 130-byte
     * replies into statuses, with the same Wi-Fi check, subnet filter, duplicate check and sorted
     * insertion as the A00 phase.
     */
    private boolean searchModels600()
    {
        boolean isNetworkError = false;

        if(context != null)
        {
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            int state = wifi.getWifiState();
            if(state == WifiManager.WIFI_STATE_DISABLED ||
                    state == WifiManager.WIFI_STATE_DISABLING ||
                    state == WifiManager.WIFI_STATE_ENABLING ||
                    state == WifiManager.WIFI_STATE_UNKNOWN)
            {
                isNetworkError = true;
            }
        }
        else
        {
            isNetworkError = true;
        }

        if(true == isNetworkError)
        {
            return isNetworkError;
        }

        byte buf[] = new byte[130];
        DatagramPacket send_packet  = null;
        DatagramPacket recv_packet = null;
        long oldtime = 0;
        byte[] packetData = new byte[130];

        String broadAddress = "";

        String subnetmask = "255.255.255.0";

        try
        {
            localIp = ProjectorPacketUtils.getWlanIpAddress();

            socket = getSocket();
            recv_packet = new DatagramPacket(buf, buf.length);
            try
            {
                String address = ProjectorPacketUtils.getBroadcastAddress(localIp);
                if(address != null){
                    String[] addresses = address.split(":");
                    if(addresses.length == 2){
                        broadAddress = addresses[0];
                        subnetmask = addresses[1];
                    }
                }
                // Same shape as the A00 command, a fixed prefix followed by the session ID, sent
                // to the same port.
                String sendbuffercommand = "600TRANSPIC0430" + sessionId;

                SocketAddress sadd = new InetSocketAddress(broadAddress, 10000);

                byte[] sendBuffer = sendbuffercommand.getBytes();

                send_packet = new DatagramPacket(sendBuffer, sendbuffercommand.length());
                send_packet.setSocketAddress(sadd);
            }
            catch(Exception ex)
            {
                if(send_packet != null)
                {
                    send_packet = null;
                }
                socket.close();
                ex.printStackTrace();
                isNetworkError = true;
            }

            try
            {
                socket.send(send_packet);
                Log.i("SearchDisplay", "udpSocket.send() bcAddress= " + broadAddress);

            }
            catch(IOException ex)
            {
                ex.printStackTrace();
                isNetworkError = true;
            }

            oldtime = System.currentTimeMillis();
            int cnt = 0;

            while(true){
                try
                {
                    recv_packet.setLength(130);
                    socket.receive(recv_packet);

                    packetData = new byte[130];
                    // The header test accepts either of two values for the third byte and rejects
                    // any reply whose byte 27 equals the one value tested, even if the first three
                    // bytes match.
                    if((0x36 == recv_packet.getData()[0] )&&(0x30 == recv_packet.getData()[1])&&((0x32 == recv_packet.getData()[2]) || (0x33 == recv_packet.getData()[2])) &&
                            (0x31 != recv_packet.getData()[27]))
                    {
                        // As in the other phases, the whole 130-byte buffer is copied, not only
                        // the received length.
                        System.arraycopy(recv_packet.getData(), 0, packetData, 0, recv_packet.getData().length);

                        String pj_IP = "";
                        String modelName = "";
                        boolean flag = false;
                        byte[] result = null;
                        String pjName = "";
                        String appName = "";
                        String pjTypeCode = "";
                        String commandName = "";
                        String lastString = "";
                        // Version, command name, serial and year are fixed for this phase; only
                        // the not-set-password flag is read from the reply, through
                        // isModel603Flag119.
                        String releaseYear = "2019";
                        boolean isFlag73 = false;
                        String modelCode = "";
                        boolean isNotSetPassword =true;
                         boolean isFlag115 = false;

                        int version = 0;
                        //IPaddress
                        InetAddress address = recv_packet.getAddress();
                        pj_IP = address.getHostAddress();

                        //Skip projectors outside the local subnet
                        if(!ProjectorPacketUtils.isSameSubnet(localIp,pj_IP,subnetmask))
                        {
                            Log.d("SearchDisplay","other subnets:" +"my_IP:"+ localIp +", pj_IP:"+ pj_IP + ", subnetmask:"+subnetmask);
                            oldtime = System.currentTimeMillis();
                            continue;
                        }
                        else
                        {
                            Log.d("SearchDisplay","******************************[" + pj_IP + "]");
                        }

                        //Model name
                        if(ProjectorPacketUtils.getDisplayLabel(packetData).length() <= 0){
                            continue;
                        }
                        else
                        {
                            appName = ProjectorPacketUtils.getDisplayLabel(packetData);
                            if(appName.length()<=22)
                            {
                                appName = appName.substring(0, 21);
                                modelName = "";
                            }
                            else if(appName.length()>22)
                            {
                                modelName = appName.substring(22);
                                appName = appName.substring(0, 15);
                            }

                            //password
                            if((ProjectorPacketUtils.getPayload(packetData) != null )&& (ProjectorPacketUtils.getPayload(packetData)[0] == '1')){
                                flag = true;
                            }

                            //not set password
                            isNotSetPassword = ProjectorPacketUtils.isModel603Flag119(packetData);

                            result = ProjectorPacketUtils.getProjectName(packetData);
                            if(result != null){
                                pjName = new String(result,"ISO-8859-1");
                            }else{
                                pjName = "";
                            }

                            pjTypeCode = ProjectorPacketUtils.getTypeCode(packetData);
                            if( pjTypeCode == null ) pjTypeCode ="";

                            lastString = ProjectorPacketUtils.getLastString(packetData);

                            isFlag73 = ProjectorPacketUtils.isModel603Flag73(packetData);

                            modelCode = ProjectorPacketUtils.getModelCode(packetData);
                            isFlag115 = ProjectorPacketUtils.isModel603Flag115(packetData);

                            ProjectorStatus pj_status = new ProjectorStatus(appName,modelName,pj_IP,pjName,pjTypeCode,flag,
                                    lastString,version,commandName,isFlag73,modelCode,isFlag115,"000000000",isNotSetPassword,releaseYear);

                            int size = statuses.size();
                            int index=0;
                            boolean isEqual = false;
                            boolean isFinsh = false;

                            //Check if IP address already exists
                            for(ProjectorStatus status:statuses)
                            {
                                if(status.getPjIpAddr().equals(pj_status.getPjIpAddr()))
                                {
                                    isEqual = true;
                                    break;
                                }
                            }

                            //No such IP, insert to the statuse
                            if(false == isEqual)
                            {
                                for(index=0;index<size;index++)
                                {
                                    //Insert before the first projector with a higher IP address
                                    if(isIpLess(pj_status, statuses.get(index)))
                                    {
                                        isFinsh = true;
                                        statuses.add(index, pj_status);
                                        break;
                                    }
                                }

                                if(false == isFinsh)
                                {
                                    statuses.add(pj_status);
                                }

                                // As in the other phases, only new IPs count toward the 255 limit.
                                cnt++;
                            }
                            oldtime = System.currentTimeMillis();
                        }
                    }
                    else
                    {
                        if(System.currentTimeMillis()-oldtime >= 2000) break;
                        //exit search when not received broadcast after a certain time.
                    }
                    //receive over
                    if(255 == cnt){
                        break;
                    }
                }
                catch(IOException ex)
                {
                    if(System.currentTimeMillis()-oldtime >= 2000) break;
                    //exit search when not received broadcast after a certain time.
                }
                try {
                    Thread.sleep(0);
                }
                catch(InterruptedException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        catch(SocketException ex)
        {
            ex.printStackTrace();
            isNetworkError = true;
        }

        return isNetworkError;
    }

    /**
     * Only clears the flag. A phase that is receiving keeps going until its own exit; run then
     * skips the later phases and reports the cancel code along with whatever was already found.
     */
    public void cancel() {
        this.running = false;
    }

    /**
     * Returns the shared socket, creating it when absent or closed, always with the 500 ms receive
     * timeout that paces the receive loops. The closed check lets a later phase continue after an
     * earlier one closed the socket in its error path.
     */
    public DatagramSocket getSocket() throws SocketException
    {
        if(socket == null)
        {
            socket = new DatagramSocket();
            socket.setSoTimeout(500);
        }

        if(socket.isClosed())
        {
            socket = new DatagramSocket();
            socket.setSoTimeout(500);
        }

        return socket;
    }

    /**
     * The callback is read only at the end of run, so clearing it during a search drops that
     * search's results without affecting the search itself.
     */
    public void clearCallback() {
        callback = null;
    }

    /**
     * Replaces any earlier listener; it is read once, at the end of SearchTask.run, on the worker
     * thread.
     */
    public void setCallback(SearchListener callback) {
        this.callback = callback;
    }

    /**
     * The context is stored even while a search is running; running is set before the thread
     * starts, so further calls during a search start no second thread.
     */
    public void start(Context context) {
        this.context = context;
        if( !this.running ) {
            SearchTask task = new SearchTask();
            Thread searchTask = new Thread(task);
            running = true;
            searchTask.start();
        }
    }

    /**
     * Worker body: runs the three phases in order, stopping early on a network error or cancel,
     * then builds the results, picks a result code and notifies the listener.
     */
    public class SearchTask implements Runnable
    {
        @Override
        public void run()
        {
            boolean isNetworkError = false;
            SearchEnum retResult = SearchEnum.SEARCHDISPLAY_RESULT_OK;
            // Clears statuses and old results before any phase, so nothing from a previous search
            // mixes into this one.
            reset();

            if(running)
            {
                // Z00 runs first; a network error from any phase skips every phase after it.
                isNetworkError = searchModelsZ00();

                if(running && !isNetworkError)
                {
                    isNetworkError = searchModelsA00();
                    if(running && !isNetworkError)
                    {
                        isNetworkError = searchModels600();
                    }
                }
            }

            // Built even after an error or cancel, so the callback always gets an array, which may
            // hold what the earlier phases found.
            buildResults();

            // results is never null after buildResults, so this branch depends on running. With
            // running still set, an empty array gives NOT_FOUND and a network error overrides that
            // even if projectors were found; otherwise the code is CANCEL.
            if( running && results != null )
            {
                if( results.length == 0 )
                {
                    retResult = SearchEnum.SEARCHDISPLAY_RESULT_NOT_FOUND;
                }

                if( isNetworkError ) {
                    retResult = SearchEnum.SEARCHDISPLAY_RESULT_NETWORK_ERROR;
                }
            }
            else
            {
                retResult = SearchEnum.SEARCHDISPLAY_RESULT_CANCEL;
            }

            if( callback != null )
            {
                // The array passed here is the field itself, so the next search's reset nulls its
                // entries.
                callback.onSearchResult(retResult, results);
            }

            // Clearing running lets start launch a new search, and dropping the context keeps it
            // from being held between searches.
            running = false;
            context = null;
        }
    }
}
