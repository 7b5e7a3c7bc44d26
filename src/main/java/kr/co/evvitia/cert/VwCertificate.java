package kr.co.evvitia.cert;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;

import zw.voice.pocket.game.en.R;

public class VwCertificate {
	/**
	 * get License 
	 * @param cdKey
	 * @param hostId
	 * @param ctx to read the licence server's host and port from the settings
	 * @return License Text
	 * @throws VwCertificateException
	 */
	public static String getLicense( String cdKey, String hostId, Context ctx ) throws VwCertificateException {

		if(cdKey == null || cdKey.length() == 0 ||
			hostId == null || hostId.length() == 0)
			return null;

        int errorCode = -55;
		String server = ctx.getString(R.string.license_host);
		// escape the values so they cannot alter the request XML
		String safeCdKey = cdKey.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		String safeHostId = hostId.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		String certificate = "      <cdkey>" + safeCdKey + "</cdkey> \r\n ";
		certificate += "     <host_id>" + safeHostId + "</host_id> \r\n";

		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?> \r\n";
		body += "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"> \r\n" ;
		body += "  <soap:Body> \r\n";
		body += "    <get_license xmlns=\"http://license.example/ws\"> \r\n";
		body += certificate;
		body += "   </get_license> \r\n";
		body += "  </soap:Body> \r\n";
		body += "</soap:Envelope> \r\n\r\n";
		
		String contentLength = "Content-Length: " + body.length() +"\r\n";
		
		String header = "POST /ws/Verify.asmx HTTP/1.1\r\n" +
				"Host: " + server + "\r\n"+ 	
				"Content-Type: text/xml; charset=utf-8\r\n"+	
				contentLength+
				"SOAPAction: \"http://license.example/ws/get_license\" \r\n\r\n";		
		String cert = header + body;
		String license;
				
		try {
	        Socket s = new Socket(server, ctx.getResources().getInteger(R.integer.license_port));
	        OutputStream os = s.getOutputStream();
	        Writer writer = new OutputStreamWriter(os, "UTF-8");
	        writer.write(cert);
	        writer.flush();
	        
	        InputStream is = s.getInputStream();
	        BufferedInputStream bis = new BufferedInputStream(is);
	        
	        byte[] header_temp = new byte[300];
	        bis.read(header_temp, 0, 300);
	        
	        String header_str = new String(header_temp);
	        
	        int content_len_start = header_str.indexOf("Content-Length:"); 
	        int xml_len_start = header_str.indexOf("<?xml"); 
	        int header_len = header_str.substring(xml_len_start).length();
	        String content_len = header_str.substring(content_len_start+"Content-Length:".length(), xml_len_start - "\r\n\r\n".length()).trim();
	        
	        int content_length = (new Integer(content_len)).intValue() - header_len;
	    
	        byte[] result = new byte[content_length];
	        bis.read(result);
	        
	        String result_str = new String(result);
	        
	        int license_start = result_str.indexOf("<get_licenseResult>");
	        int license_end = result_str.indexOf("</get_licenseResult>");
	        
	        license = result_str.substring(license_start+"<get_licenseResult>".length() ,  license_end );
	    	    
	        os.close();
	        writer.close();
	        is.close();
	        bis.close();
	        s.close();
	        

	        // error message and code
			if( license == null ){
		        throw new VwCertificateException(-56, getErrorMessage(-56));
			}
			
			int error_start = license.indexOf(":", 1);
			
			if( error_start == -1 ) {
				// without a colon the whole result is an error code
				errorCode = new Integer(license);
				throw new VwCertificateException(errorCode, getErrorMessage(errorCode));
			}
			
			// the part before the colon may be an error code
			String errorStr = license.substring( 0, error_start ).trim();
			
			if( errorStr == null ) {
				throw new VwCertificateException(-57, getErrorMessage(-57));
			}
			// a numeric prefix is an error code
			try {
				errorCode = new Integer(errorStr);
				throw new VwCertificateException(errorCode, getErrorMessage(errorCode));
			} catch (NumberFormatException e) {
				// not numeric: the result is the license
			}
	    }
		catch (UnknownHostException ex) {
	        errorCode = -107;
	        throw new VwCertificateException( errorCode, getErrorMessage(errorCode));
		}
		catch (ConnectException ex) {
	        errorCode = -107;
	        throw new VwCertificateException( errorCode, getErrorMessage(errorCode));
		}
	    catch (Exception e1) {
	        throw new VwCertificateException( errorCode, getErrorMessage(errorCode));
	    }
	    
	    // the returned license has "&lt;" and "&gt;" changed back to "<" and ">".
		String result = ReplaceString( license, "&lt;" , "<");
		result = ReplaceString( result, "&gt;" , ">");
		return result;
	}

	/**
	 * String repalce.
	 * @param str
	 * @param subStr
	 * @param repStr
	 * @return the string with every subStr replaced by repStr, or "" for a null or empty string
	 */
	public static String ReplaceString( String str, String subStr, String repStr )	{
		StringBuffer	sb = new StringBuffer();
		
		if( ( str == null) || ( str.equals( "" ) ) )
			return "";
				
		int iPos;
		int iStartPos = 0;
		 
		do	{
			iPos = str.indexOf( subStr, iStartPos );
			
			if (iPos < 0 )	{
				sb.append( str.substring(iStartPos) );
				break;
			}	else	{
				sb.append( str.substring(iStartPos, iPos ) );
				sb.append( repStr );
			}
			iStartPos = iPos + subStr.length();
		}	while (true);
		 
		return sb.toString();
	}
	
	/**
	 * Get Error Message.
	 * @param errorCode
	 * @return the message for the code, or null for an unknown code
	 */
	public static String getErrorMessage( int errorCode ){
		String errorMessage = null;

		switch( errorCode ){
		case -107 :
			errorMessage = "INTERNET: Current process has android.permission.INTERNET. or Is not connected to the Internet. ";
			break;
		case -100 :
			errorMessage = "If the cd-key is requested over than 3times. The IP address that has been requesting the cd-key is blocked by the server.";
			break;
		case -300 :
			errorMessage = "HostID is incorrect.";
			break;
		case -2 :
			errorMessage = "Invalid CD-KEY.";
			break;
		case -3 :
			errorMessage = "CD-KEY : Issued maximum count has been exceeded.";
			break;
		case -56 :
			errorMessage = "It has no Certificate's contents.";
			break;
		case -55 :
			errorMessage = "It occurres UNKNOWN EXCEPTION.";
			break;
		}
		return errorMessage;
	}
}
