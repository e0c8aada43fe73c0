/*
 * Checks whether the device has an active network, and fetches a URL's body as one string over
 * HttpURLConnection. getStringData and getGZIPData open the connection with 20-second timeouts. On
 * status 200 they read the body, gunzipping it when the server says so, and on any other status or
 * failure they return null. The instance field response records how the request ended, so a caller
 * that gets null reads it to learn why. Every fetch made through one instance writes that same
 * field.
 */
package com.si.matchcentersdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.BufferOverflowException;
import java.util.zip.GZIPInputStream;

import org.xml.sax.InputSource;

public class Connectivity {

	public enum CONNECTION_RESPONSE {CONNECTION_OK, 
										CONNECTION_BAD_REQUEST,
										CONNECTION_INTERNAL_SERVER_ERROR,
										CONNECTION_TIME_OUT,
										URL_INCORRECT,
										STRING_DATA_OK,
										STRING_DATA_NULL, 
										STRING_DATA_NOT_OK};
	/**
	 * Written by getGZIPData; read it after a null result to tell a bad request, a missing URL, a
	 * timeout and other failures apart.
	 */
	public CONNECTION_RESPONSE response;


	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int CONNECTION_TIMEOUT = 20000;

	
	
	/**
	 * False when there is no active network; true when the active one reports connected or
	 * connecting.
	 */
	public static boolean checkConnection(Context context) {
		boolean connectionFound = false;
		ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetInfo = cManager.getActiveNetworkInfo();
	    if(activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
	    	
	    	connectionFound=true;
	    		    	
	    }

	    return connectionFound;
		
	}
	
	

	public String getStringData(String url) {
		Log.i("Connectivity", "Entered getStringData() url"+url);
		return getGZIPData(url);
	}
	
	public String getGZIPData(String urlLink) {
	
		StringBuilder total = new StringBuilder();
        String jsonResponse=null;
   

        
        HttpURLConnection connection=null;
        
        try {
        	
        	
         	URL url;         
         	url =  new URL(urlLink);    


         	connection = (HttpURLConnection)url.openConnection();

         	connection.setReadTimeout(CONNECTION_TIMEOUT);
         	connection.setConnectTimeout(CONNECTION_TIMEOUT);
			 
			// Calling getResponseCode sends the request and blocks until the status line arrives
			// or the timeout expires.
			switch (connection.getResponseCode()) {
			case 200:
            	
            	response=CONNECTION_RESPONSE.CONNECTION_OK;
            	InputStream is=null;
    			    			
    			is=connection.getInputStream();

    			// Only an exact "gzip" Content-Encoding is decompressed; any other value, or none,
    			// is read as is.
    			if ("gzip".equals(connection.getContentEncoding())) {
    				is = new GZIPInputStream(is);
    			}
    			
    			InputSource i = new InputSource(is);
    			
    			BufferedInputStream bis = new BufferedInputStream(i.getByteStream());
    			// With no charset given, InputStreamReader decodes with the platform default
    			// charset.
    			BufferedReader br = new BufferedReader(new InputStreamReader(bis));
    				      			
    			String inputString;

    			  // reads until the end of the body, waiting for parts still on the way
    			  while ((inputString = br.readLine()) != null) {
    			   // readLine strips line terminators, so a body of "a\nb" is returned as "ab".
    			   total.append(inputString);
    			      
    			  }
    			  
    			  bis.close();
    			  
    			  

    			  jsonResponse = total.toString();
            	
				break;		
			case 400:
            	response=CONNECTION_RESPONSE.CONNECTION_BAD_REQUEST;
            	// Returning here still runs the finally block, so the connection is disconnected.
            	return null;
			case 404:
            	response=CONNECTION_RESPONSE.URL_INCORRECT;
            	return null;			
			case 500:
            	response=CONNECTION_RESPONSE.CONNECTION_INTERNAL_SERVER_ERROR;
            	return null;			
			// Any other status leaves response unchanged and falls out of the switch, so the
			// method returns the still-null jsonResponse.
			default:
				Log.i("Connectivity", "Error: unknown Response code"+connection.getResponseCode());
				Log.i("Connectivity", "Error: connectoion problem description:"+connection.getErrorStream());
				
				Log.i("Connectivity", "Error: connectoion response description:"+connection.getResponseMessage());
				
			}

        } catch (BufferOverflowException e) {
        	response = CONNECTION_RESPONSE.STRING_DATA_NOT_OK;
        	e.printStackTrace();    		
    		return null;
        	
		}  	  			  
	  catch (SocketTimeoutException e) {
    	response=CONNECTION_RESPONSE.CONNECTION_TIME_OUT;
      	e.printStackTrace();
    	return null;
		}  
        catch (IOException e) {
        	// Covers the remaining I/O failures, for example a malformed URL or a corrupt gzip
        	// header.
        	response = CONNECTION_RESPONSE.STRING_DATA_NOT_OK;
        	e.printStackTrace();    		
    		return null;
        	
								  
		}
        catch (Exception e) {
        	response=CONNECTION_RESPONSE.STRING_DATA_NOT_OK;         
    		e.printStackTrace();
    		return null;
   	
		}
        finally{
        
        	if (connection != null) {
        		connection.disconnect();
        	}
        }

		// Holds the joined body after a 200, or null after an unlisted status.
		return jsonResponse;

	}
	
	

}
