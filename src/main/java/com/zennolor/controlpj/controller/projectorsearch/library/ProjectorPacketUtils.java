/*
 * Reads fields out of fixed-layout projector reply packets and answers questions about the local
 * IPv4 network. getCommandCode decodes the first three bytes as ISO-8859-1, and each field getter
 * branches on that code ("601", "602", "A01", "603", "Z01") to pick byte offsets. For "602" the
 * getters also branch on the four-byte type code from getTypeCode. Getters catch their own
 * exceptions and return a fallback such as null, "", "00" or false instead of throwing. The
 * network helpers share one int form of IPv4 addresses, with the first octet in the low byte,
 * built by ipToInt and undone by intToIpString.
 */
package com.zennolor.controlpj.controller.projectorsearch.library;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
* プロジェクターパケットユーテイリティークラス.
*/
public class ProjectorPacketUtils {

	/**
	 * コンストラクター.<br>
	 */
	public ProjectorPacketUtils(){

	}

	/**
	 * インスタンスを取得する.<br>
	 * @return プロジェクターパケットユーテイリティークラスのインスタンス
	 */
	public static ProjectorPacketUtils getInstance(){

		// Creates the shared instance in sPacketUtil on the first call; later calls return that
		// same object.
		if( null == sPacketUtil ){
			sPacketUtil = new ProjectorPacketUtils();
		}

		return sPacketUtil;
	}

	/**
	 * プロジェクターのモデルに応じて、判定を行う.<br>
	 * １１５ byte 目が「1」の場合のみ対応。<br>
	 * @param p_pData パケットBYTE配列
	 * @return boolean
	 */
	public static boolean isModel603Flag115(byte[] p_pData)
	{
		// Starts false, so a caught exception, such as a packet shorter than 116 bytes, still
		// yields false.
		boolean isCompatible = false;

		try{

		// For a null or too-short packet getCommandCode returns "", so the equals test fails and
		// byte 115 is never indexed, thanks to the short-circuit &&.
		final String TEMP = getCommandCode(p_pData);

		// Compares against the ASCII character '1', not the number 1.
		if( TEMP.equals("603") &&
			p_pData[115] == '1' )
		{
			isCompatible = true;
		}
		else
		{
			isCompatible = false;
		}
		}catch( NullPointerException e ){
			e.getStackTrace();
		}catch( IndexOutOfBoundsException e ){
			e.getStackTrace();
		}catch (Exception e) {
			e.getStackTrace();
		}

		return isCompatible;
	}

	/**
	 * 電文からプロジェクター型番を取得する.<br>
	 * ※ 対象外のコマンドや例外時は "00"を返す.<br>
	 * @param p_pData パケットBYTE配列
	 * @return プロジェクター型番
	 */
	static public String getModelCode( byte[] p_pData ){
		try {

		// "603" gives two characters from offset 26 and "Z01" one character from offset 6.
		final String TEMP = ProjectorPacketUtils.getCommandCode( p_pData );
		if( TEMP.equals( "603" ) ){
			return new String( p_pData, 26, 2, "ISO-8859-1" );

		}else if( TEMP.equals( "Z01" ) ){
			return new String( p_pData, 6, 1, "ISO-8859-1" );
		}

		}catch( NullPointerException e ){
			e.getStackTrace();
		}catch( IndexOutOfBoundsException e ){
			e.getStackTrace();
		}catch (UnsupportedEncodingException e) {
			e.getStackTrace();
		}catch (Exception e) {
			e.getStackTrace();
		}

		// Reached for any other command and after every caught exception.
		return "00";
	}

	/**
	 * 電文からプロジェクト名を取得する.
	 * @param p_pData パケットBYTE配列
	 * @return プロジェクト名
	 */
	public static byte[] getProjectName(byte[] p_pData) {

		// Stays null unless a known command matched and every copy succeeded, so a packet too
		// short for its layout yields null.
		byte[] pbyResult = null;
		byte[] pbyTemp = new byte[16];

		try {

		final String TEMP = getCommandCode(p_pData);
		final String TYPE = getTypeCode(p_pData);


		// Each name is 16 bytes. It starts at offset 34 for "601" and for "602" types
		// 0350/0360/0400, at 38 for other "602" types and "A01", at 42 for "603" and at 23 for
		// "Z01".
		if (TEMP.equals("601")) {

			System.arraycopy(p_pData, 34, pbyTemp, 0, 16);

		} else if (TEMP.equals("602")) {

			if (TYPE.equals("0350")||
				TYPE.equals("0360")||
				TYPE.equals("0400"))
			{
				System.arraycopy(p_pData, 34, pbyTemp, 0, 16);

			}else
			{
				System.arraycopy(p_pData, 38, pbyTemp, 0, 16);
			}
		} else if (TEMP.equals("A01")) {

			System.arraycopy(p_pData, 38, pbyTemp, 0, 16);

		} else if (TEMP.equals("603")) {

			System.arraycopy(p_pData, 42, pbyTemp, 0, 16);

		} else if (TEMP.equals("Z01")) {

			System.arraycopy(p_pData, 23, pbyTemp, 0, 16);

		} else {

			// An unknown command has no name, and nulling the buffer skips the trimming below.
			pbyTemp = null;

		}

		if (null != pbyTemp) {

			//末尾の空白を0に置き換える
			for (int i = 16;
								i > 0; --i) {

				// Walks back from the last byte and turns trailing spaces into zero bytes,
				// stopping at the first non-space; "Room1" followed by 11 spaces keeps five bytes.
				if (pbyTemp[i - 1] != ' ') break;

				pbyTemp[i - 1] = 0;
			}

			// Counts bytes up to the first zero, so an earlier zero byte also cuts the name short.
			// An all-space field gives length 0 and an empty array, not null.
			int iLength = 0;
			for (; iLength < 16;
													++iLength) {

				if (pbyTemp[iLength] == 0) break;
			}

			pbyResult = new byte[iLength];
			System.arraycopy(pbyTemp, 0, pbyResult, 0, iLength);

		}


		}catch( NullPointerException e ){
			e.getStackTrace();
		}catch( IndexOutOfBoundsException e ){
			e.getStackTrace();
		}catch (Exception e) {
			e.getStackTrace();
		}

		return pbyResult;
	}

	/**
	 * 電文から画面上のラベルを取得する.
	 * @param p_pData パケットBYTE配列
	 * @return 画面上のラベル
	 */
	public static String getDisplayLabel(byte[] p_pData) {

		// Stays null for an unknown command or when any read fails.
		String labelResult = null;

		try {

		final String TEMP = getCommandCode(p_pData);
		final String TYPE = getTypeCode(p_pData);

		StringBuilder buff = null;
		String ret = null;
		int counter;

		if (TEMP.equals("601")) {

			ret = new String(p_pData, 34, 16, "ISO-8859-1");
			counter = ret.length();

			if( counter < 16 ){
				// Pads on the right with spaces to 16 characters, so the colon below always lands
				// at position 22.
				ret = padString( ret, "R", 16, " " );
			}

			buff = new StringBuilder();
			// A "601" label is the 16-character name, five spaces and a colon, with nothing after
			// it.
			labelResult = buff.append(ret + "     :").toString();

		} else if (TEMP.equals("602")) {

			if( TYPE.equals("0350")||
				TYPE.equals("0360")||
				TYPE.equals("0400"))
			{
				ret = new String(p_pData, 34, 16, "ISO-8859-1");
				counter = ret.length();

				if( counter < 16 ){
					ret = padString( ret, "R", 16, " " );
				}

				buff = new StringBuilder();
				// After the colon comes the 8 bytes that directly follow the name, making a
				// 30-character label of 16 + 6 + 8.
				labelResult = buff.append(ret + "     :").append(new String(p_pData, 50, 8, "ISO-8859-1")).toString();
			}else
			{
				ret = new String(p_pData, 38, 16, "ISO-8859-1");
				counter = ret.length();

				if( counter < 16 ){
					ret = padString( ret, "R", 16, " " );
				}

				buff = new StringBuilder();
				labelResult = buff.append(ret + "     :").append(new String(p_pData, 54, 8, "ISO-8859-1")).toString();
			}

		} else if (TEMP.equals("A01")) {

			ret = new String(p_pData, 38, 16, "ISO-8859-1");
			counter = ret.length();

			if( counter < 16 ){
				ret = padString( ret, "R", 16, " " );
			}

			buff = new StringBuilder();
			labelResult = buff.append(ret + "     :").append(new String(p_pData, 54, 8, "ISO-8859-1")).toString();

		} else if (TEMP.equals("603")) {

			ret = new String(p_pData, 42, 16, "ISO-8859-1");
			counter = ret.length();

			if( counter < 16 ){
				ret = padString( ret, "R", 16, " " );
			}

			buff = new StringBuilder();
			labelResult = buff.append(ret + "     :").append(new String(p_pData, 58, 8, "ISO-8859-1")).toString();

		} else if (TEMP.equals("Z01")) {

			ret = new String(p_pData, 23, 16, "ISO-8859-1");
			counter = ret.length();

			if( counter < 16 ){
				ret = padString( ret, "R", 16, " " );
			}

			buff = new StringBuilder();
			// "Z01" has no field after the name, so fixed text is appended instead.
			labelResult = buff.append(ret + "     :Projxxxx").toString();

		}


		}catch( NullPointerException e ){
			e.getStackTrace();
		}catch( IndexOutOfBoundsException e ){
			e.getStackTrace();
		}catch (UnsupportedEncodingException e) {
			e.getStackTrace();
		}catch (Exception e) {
			e.getStackTrace();
		}

		return labelResult;
	}

	/**
	 * 電文からPayloadを取得する.
	 * @param p_pData パケットBYTE配列
	 * @return Payload
	 */
	public static byte[] getPayload(byte[] p_pData) {

		byte[] pbyResult = null;
		// Always 64 bytes. Types 0350/0360/0400 of "602" copy 40 bytes from offset 58, other "602"
		// and "A01" copy 48 bytes from 62, and "603" fills all 64 from 66. The unfilled tail stays
		// zero.
		byte[] pbyTemp = new byte[64];

		try {

		final String TEMP = getCommandCode(p_pData);
		final String TYPE = getTypeCode(p_pData);

		if (TEMP.equals("601")) {

			// "601" carries no payload, so it returns null just as unknown commands do.
			pbyTemp = null;

		} else if (TEMP.equals("602")) {

			if( TYPE.equals("0350")||
				TYPE.equals("0360")||
				TYPE.equals("0400"))
			{
				System.arraycopy(p_pData, 58, pbyTemp, 0, 40);

			}else
			{
				System.arraycopy(p_pData, 62, pbyTemp, 0, 48);
			}

		} else if (TEMP.equals("A01")) {

			System.arraycopy(p_pData, 62, pbyTemp, 0, 48);

		} else if (TEMP.equals("603")) {

			System.arraycopy(p_pData, 66, pbyTemp, 0, 64);

		} else {

			pbyTemp = null;

		}
		// Assigned only after the copy succeeds, so a short packet leaves the result null.
		pbyResult = pbyTemp;

		}catch( NullPointerException e ){
			e.getStackTrace();
		}catch( IndexOutOfBoundsException e ){
			e.getStackTrace();
		}catch (Exception e) {
			e.getStackTrace();
		}

		return pbyResult;
	}

	/**
	 * プロジェクターのモデルに応じて、判定を行う.<br>
	 * ７３ byte 目が「1」の場合のみ対応。<br>
	 * @param p_pData パケットBYTE配列
	 * @return boolean
	 */
	public static boolean isModel603Flag73(byte[] p_pData)
	{
		boolean isCompatible = false;

		try{

		// Same test as isModel603Flag115 but on byte 73.
		final String TEMP = getCommandCode(p_pData);

		if( TEMP.equals("603") &&
			p_pData[73] == '1' )
		{
			isCompatible = true;
		}
		else
		{
			isCompatible = false;
		}
		}catch( NullPointerException e ){
			e.getStackTrace();
		}catch( IndexOutOfBoundsException e ){
			e.getStackTrace();
		}catch (Exception e) {
			e.getStackTrace();
		}

		return isCompatible;
	}

	/**
	 * 2つのIPアドレスが同一ネットワークか否かを判定する.
	 * @param p_localIp IPアドレス1
	 * @param p_peerIp IPアドレス2
	 * @param p_netmask サブネットマスク
	 * @return 同一ネットワーク: true、別ネットワーク: false
	 */
	public static boolean isSameSubnet(String p_localIp, String p_peerIp, String p_netmask) {

		try {
			int localIp = ipToInt(p_localIp);
			int peerIp = ipToInt(p_peerIp);
			int netmask = ipToInt(p_netmask);

			if ((localIp & netmask) == (peerIp & netmask)) {
				return true;
			}

			return false;

		} catch (UnknownHostException e) {
			// Any address without four dotted numeric parts ends up here and gives false.
			e.printStackTrace();

			return false;
		}
	}

	/**
	 * 文字列に対して不足分の埋め草を付加する.
	 * @param p_strSrc   文字列
	 * @param p_strDir   方向
	 * @param p_iLength  長さ
	 * @param p_strAdd   追加文字列
	 * @return 埋め草を付加した文字列（追加文字列が不正な場合はIllegalArgumentException）
	 */
	public static String padString(String p_strSrc, String p_strDir, int p_iLength, String p_strAdd) {
		// A null or empty filler would never grow the buffer, and the loop would not end.
		if (p_strAdd == null || p_strAdd.length() == 0) {
			throw new IllegalArgumentException("挿入する文字列の値が不正です。addStr=" + p_strAdd);
		}
		// A null source is padded as if it were empty.
		p_strSrc = (p_strSrc == null) ? "" : p_strSrc;
		StringBuffer buf = new StringBuffer(p_strSrc);
		// Adds whole copies of the filler until the target length is reached. "l" in either case
		// prepends, and any other direction appends.
		while (p_iLength > buf.length()) {
			if (p_strDir.equalsIgnoreCase("l")) {
				// On the left, the last copy is cut to fit exactly. padString("7","L",4,"00")
				// inserts "00" to get "007", then overSize 1 cuts the next copy to "0", giving
				// "0007".
				int overSize = buf.length() + p_strAdd.length() - p_iLength;
				if (overSize > 0) {
					String subStr = p_strAdd.substring(0, p_strAdd.length() - overSize);
					buf.insert(0, subStr);
					p_strAdd = subStr;
				}
				else {
					buf.insert(0, p_strAdd);
				}
			} else {
				buf.append(p_strAdd);
			}
		}

		// A source already longer than p_iLength skips the loop and is cut here too.
		if (buf.length() == p_iLength) {
			return buf.toString();
		}
		else { // p_iLength < buf.length()
			// Right padding can overshoot and is cut back: padString("ab","R",5,"xy") builds
			// "abxyxy" and returns "abxyx".
			return buf.toString().substring(0, p_iLength);
		}
	}

	/**
	 * 電文からTYPECODEを取得する.
	 * @param p_pData パケットBYTE配列
	 * @return 文字列名
	 */
	public static String getTypeCode( byte[] p_pData ){
		String ret = "";
		try {

			// "Z01" packets have no type code and get "". Other packets give four characters from
			// offset 22, and failures also give "".
			final String TEMP = ProjectorPacketUtils.getCommandCode( p_pData );
			if( TEMP.equals( "Z01" ) )
			{
				//nop
			}
			else
			{
				ret = new String( p_pData, 22, 4, "ISO-8859-1" );
			}

		}catch( NullPointerException e ){
			e.printStackTrace();
		}catch( IndexOutOfBoundsException e ){
			e.printStackTrace();
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * ブロードキャストアドレスを取得する.
	 * @param p_ipAddress ホストIPアドレス文字列
	 * @return ブロードキャストアドレス（取得失敗時は空文字列）
	 */
	public static String getBroadcastAddress(String p_ipAddress) {
		try {
			if (p_ipAddress.equals("")) {
				return "";
			}

			Enumeration<NetworkInterface> enIf = NetworkInterface.getNetworkInterfaces();
			if (enIf == null) {
				return "";
			}

			while (enIf.hasMoreElements()) {
				NetworkInterface nif = enIf.nextElement();
				List<InterfaceAddress> listAddr = nif.getInterfaceAddresses();
				for (InterfaceAddress ifAddr : listAddr) {
					// Only an exact string match with an interface address that has a broadcast
					// address is used, and that interface's prefix length decides the mask.
					if (true == p_ipAddress.equals(ifAddr.getAddress()
							.getHostAddress()) && null != ifAddr.getBroadcast()) {
						// The mask comes from that interface's own prefix length, through
						// prefixToNetmask.
						return ifAddr.getBroadcast().getHostAddress() + ":"
								+ prefixToNetmask(ifAddr.getNetworkPrefixLength());
					}
				}
			}

			// 取れなかった場合はLocal IP＋255.255.255.0とする
			int localIp = ipToInt(p_ipAddress);
			int netmask = ipToInt("255.255.255.0");
			return intToIpString(localIp & netmask | ~netmask) + ":" + prefixToNetmask(24);

		} catch (Exception e) {

			return "";
		}
	}

	/**
	 * 電文からMACアドレスを取得する.
	 * @param p_pData パケットBYTE配列
	 * @return MACアドレス
	 */
	public static byte[] getMacAddress(byte[] p_pData) {

		byte[] pbyResult = null;
		// Only "Z01" packets give a value: the three bytes right after the command code. Every
		// other command returns null.
		byte[] pbyTemp = new byte[3];

		try {

		String strTemp = getCommandCode(p_pData);
		if (strTemp.equals("Z01")) {

			System.arraycopy(p_pData, 3, pbyTemp, 0, 3);
			pbyResult = pbyTemp;

		}

		}catch( NullPointerException e ){
			e.getStackTrace();
		}catch( IndexOutOfBoundsException e ){
			e.getStackTrace();
		}catch (Exception e) {
			e.getStackTrace();
		}

		return pbyResult;
	}

	/**
	 * ローカルIPアドレスを複数取得する.
	 * <LI>IPv6 アドレスは、<br>
	 * InetAddress が Inet4Address か判定で除外する。<br>
	 * @return インターフェース取得不可時はnull、取得できたときは「NICの列挙名,ローカルIP」をList にして戻す
	 * @throws SocketException エラー発生時
	 */
	static public List<String> getLocalIpv4Addresses() throws SocketException
	{
		// Returns null when the platform reports no interfaces, and a SocketException reaches the
		// caller.
		Enumeration<NetworkInterface> enIf = NetworkInterface.getNetworkInterfaces();
		if (enIf == null) return null;

		List<String> listIp = new ArrayList<String>();
		while (enIf.hasMoreElements())
		{
			NetworkInterface nif = enIf.nextElement();
			Enumeration<InetAddress> enAddr = nif.getInetAddresses();
			String strIfName = nif.getName();

			while (enAddr.hasMoreElements())
			{
				InetAddress inetAddr = enAddr.nextElement();
				// IPv6 addresses are skipped. The two excluded IPv4 strings are matched exactly.
				if (true == (inetAddr instanceof Inet4Address))
				{
					String strIp = inetAddr.getHostAddress();
					if ("127.0.0.1".equals(strIp) ||
						"0.0.0.0".equals(strIp))
					{
						continue;
					}

					 // Each entry is the interface name and the address joined by a comma, which
					 // getWlanIpAddress splits apart again.
					 listIp.add( strIfName + "," + strIp );
				}
			}
		}

		return listIp;
	}

	/**
	 * 無線LANのIPアドレスを取得する.
	 * @return IPアドレス文字列（取得失敗時は空文字列）
	 */
	public static String getWlanIpAddress() {
		String ipaddress = "";

		try {

			List<String> ips = getLocalIpv4Addresses();
			if (ips == null) {
				return ipaddress;
			}
			if (ips.size() <= 0) {
				return ipaddress;
			}

			// A single entry is used whatever interface it belongs to.
			if (ips.size() == 1) { // IPV4が1つしか取れない場合はそれを使う
				String[] tmp = ips.get(0).split(",");
				if (tmp.length == 2) {
					ipaddress = tmp[1];
				}
				return ipaddress;

			} else { // 2つ以上取れた場合
				int cnt = ips.size();
				// With several entries only the interface named exactly "wl0.1" counts, and if
				// none matches the result stays "".
				for (int i=0; i < cnt; i++) {
					String[] tmp = ips.get(i).split(",");
					if (tmp != null && tmp.length == 2) { // [インターフェース名, IPアドレス]
						// wl0.1 のIPアドレスを返す
						if (tmp[0].equals("wl0.1")) {
							ipaddress = tmp[1];
							break;
						}
					}
				}
			}

		} catch (IOException e) {
			// A SocketException from getLocalIpv4Addresses is an IOException, so interface
			// failures end here and yield "".
			e.printStackTrace();
		}
		return ipaddress;
	}

	/**
	 * プロジェクターのモデルに応じて、判定を行う.<br>
	 * １１９ byte 目が「1」の場合のみ対応。<br>
	 * @param p_pData パケットBYTE配列
	 * @return boolean
	 */
	public static boolean isModel603Flag119(byte[] p_pData)
	{
		boolean isCompatible = false;

		try{

			// Same test as isModel603Flag115 but on byte 119.
			final String TEMP = getCommandCode(p_pData);

			if( TEMP.equals("603") &&
				p_pData[119] == '1' )
			{
				isCompatible = true;
			}
			else
			{
				isCompatible = false;
			}
		}catch( NullPointerException e ){
			e.getStackTrace();
		}catch( IndexOutOfBoundsException e ){
			e.getStackTrace();
		}catch (Exception e) {
			e.getStackTrace();
		}

		return isCompatible;
	}


	/**
	 * 電文からコマンドを取得する.<br>
	 * @param p_pData パケットBYTE配列
	 * @return コマンド
	 */
	public static String getCommandCode( byte[] p_pData ){
		String ret = "";
		try {
			// ISO-8859-1 maps each byte to one character, so this is exactly the first three
			// bytes. A null packet or one shorter than three bytes leaves "", which matches no
			// command in the getters.
			ret = new String( p_pData, 0, 3, "ISO-8859-1" );
		}catch( NullPointerException e ){
			e.printStackTrace();
		}catch( IndexOutOfBoundsException e ){
			e.printStackTrace();
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 電文から型番を取得する.<br>
	 * @param p_pData パケットBYTE配列
	 * @return 型番（例外時はnull）
	 */
	public static String getLastString( byte[] p_pData ){
		try {

			final String COMMAND = getCommandCode( p_pData );
			getTypeCode( p_pData );

			if( COMMAND.equals( "Z01" ) ){
				// "Z01" takes 16 bytes from offset 7 up to the first NUL. Other packets take 10
				// bytes from offset 12 up to the first space, so "ABC123" followed by four spaces
				// gives "ABC123". A field that starts with the delimiter gives an empty split, the
				// indexing throws, and the method returns null.
				return new String( p_pData, 7, 16, "ISO-8859-1" ).split("\0")[0];
			}else{
				return new String( p_pData, 12, 10, "ISO-8859-1" ).split(" ")[0];
			}

		}catch( NullPointerException e ){
			e.getStackTrace();
		}catch( IndexOutOfBoundsException e ){
			e.getStackTrace();
		}catch (UnsupportedEncodingException e) {
			e.getStackTrace();
		}catch (Exception e) {
			e.getStackTrace();
		}

		return null;
	}



	/**
	 * 電文からシリアルナンバーを取得する.<br>
	 * @param p_pData パケットBYTE配列
	 * @return シリアルナンバー（例外時はnull）
	 */
	public static String getSerialNumber( byte[] p_pData ){
		try {

			final String COMMAND = getCommandCode( p_pData );
			getTypeCode( p_pData );

			if( COMMAND.equals( "Z01" ) ){
				// Only "Z01" packets carry a serial: 16 bytes from offset 39, cut at the first
				// NUL.
				return new String( p_pData, 39, 16, "ISO-8859-1" ).split("\0")[0];

			}

			/**
			* Z01以外はデフォルト値として "000000000"を返す.<br>
			*/
			return "000000000";

		}catch( NullPointerException e ){
			e.getStackTrace();
		}catch( IndexOutOfBoundsException e ){
			e.getStackTrace();
		}catch (UnsupportedEncodingException e) {
			e.getStackTrace();
		}catch (Exception e) {
			e.getStackTrace();
		}

		return null;
	}

	/**
	 * IPアドレス文字列にて表される IPv4 アドレスを int に変換する。
	 * <p>
	 * 先頭のオクテットを下位バイトに格納する。
	 * </p>
	 * @param p_address     IPアドレス
	 * @return IPアドレスの int 値
	 */
	public static int ipToInt(String p_address)
			throws UnknownHostException {
		try {
			// Splits on a literal dot, and anything other than exactly four parts is rejected.
			String [] strIps = p_address.split("\\.");
			if (strIps.length != 4) {
				throw new UnknownHostException(p_address);
			}
			return Integer.parseInt(strIps[0]) |
					(Integer.parseInt(strIps[1]) << 8) |
					(Integer.parseInt(strIps[2]) << 16) |
					(Integer.parseInt(strIps[3]) << 24);
		} catch (NumberFormatException e) {
			throw new UnknownHostException(p_address);
		}
	}

	/**
	 * ネットマスクのプレフィックス値からネットマスクを取得する.
	 * @param p_prefix ネットマスクのプレフィックス値
	 * @return ネットマスク文字列（不正な場合は"255.255.255.0"）
	 */
	public static String prefixToNetmask(int p_prefix) {
		// Prefixes outside 0 to 32 fall back to the /24 mask.
		if (p_prefix < 0 || 32 < p_prefix) {
			return "255.255.255.0";
		}
		int INT_MSB = 0x80000000;
		// The arithmetic shift copies the sign bit, so prefix 24 gives 0xFFFFFF00. Prefix 0 needs
		// its own case because a shift by -1 uses only the low five bits, which makes it a shift
		// by 31 and all ones.
		int subnetMask = ((p_prefix == 0) ? 0 : (INT_MSB >> (p_prefix - 1)));

		return ((subnetMask >> 24) & 0xFF) + "." + ((subnetMask >> 16) & 0xFF)
				+ "." + ((subnetMask >> 8) & 0xFF) + "."
				+ ((subnetMask >> 0) & 0xFF);
	}

	/**
	 * int にて表される IPv4 アドレスを IP アドレス文字列に変換する。
	 * <p>
	 * 下位バイトを先頭のオクテットとする。
	 * </p>
	 * @param p_address  IPアドレスのint値
	 * @return IPアドレス文字列
	 */
	public static String intToIpString(int p_address) {
		return new String((p_address & 0xFF) + "." + ((p_address >> 8) & 0xFF)
				+ "." + ((p_address >> 16) & 0xFF) + "."
				+ (p_address >> 24 & 0xFF));
	}

	/**
	 * インスタンス.<br>
	 */
	private static ProjectorPacketUtils sPacketUtil = null;
}
// -----------------------------------------------------------------------------EOF-----------------------------------------------------------------------------------------
