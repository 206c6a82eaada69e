package com.veldavan.object;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a response, decrypts it with encry_key and parses the result as a JSON object.
 */
public class JSONParser {
    
    /** The is. */
    static InputStream is = null;
    
    /** The j obj. */
    static JSONObject jObj = null;
    
    /** The json. */
    static String json = "";
    
    /** The encry. */
    MySecurity encry = new MySecurity();
    
    /** The encry_key. */
    String encry_key = "YOUR_ENCRYPTION_KEY";
    
    /**
     * Instantiates a new JSON parser.
     */
    public JSONParser() {
    }

    /**
     * Downloads the encrypted response, decrypts it and parses it as JSON.
     *
     * @param url the url
     * @return the parsed object
     */
    public JSONObject getJSONFromUrl(String url) {
        String encrypted = getEncryptedString(url);
        try
        {
            // If decryption throws, null is returned, not the text of an earlier call.
            json = MySecurity.decrypt(encrypted, encry_key);  
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        } 
        try {
            // jObj is static and shared by every instance. If parsing fails, null is returned,
            // not the object of an earlier call.
            jObj = new JSONObject(json);
           
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return null;
        }
   
        return jObj;
    }
    
    /**
     * Gets the encrypted string.
     *
     * @param link the link
     * @return the encrypted string
     */
    public  String getEncryptedString(String link){
        // Returns the raw response body as text, read in 1024-byte chunks.
        URL urlLoc = null;
        try {
            urlLoc = new URL(link);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        URLConnection conexion = null;
        try {
            conexion = urlLoc.openConnection();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Timeouts are in milliseconds: 4 s to connect and 1 s of waiting per read.
        conexion.setConnectTimeout(4000); 
        conexion.setReadTimeout(1000);
        try {
            conexion.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }                   

        InputStream input = null;
        try {
            input = new BufferedInputStream(urlLoc.openStream());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        StringBuffer responseBuffer = new StringBuffer();      

        byte[] byteArray = new byte[1024];
        try {   
            int count;
            while ((count = input.read(byteArray)) != -1) {                                          
                responseBuffer.append(new String(byteArray, 0, count, "UTF-8"));
            }                                                                          
            input.close();
          
        } catch (UnsupportedEncodingException e) { 
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }  
         
        // The text is trimmed before it is decrypted. On a read error, whatever arrived before the
        // error is returned, possibly an empty string; a stream that cannot be opened gives "".
        return responseBuffer.toString().trim();
    }
    
}
