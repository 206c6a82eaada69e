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
 * Same download routine as JSONParser but without decryption. The body is parsed directly as JSON.
 */
public class StatusJSON
{
    
    /** The is. */
    static InputStream is = null;
    
    /** The j obj. */
    static JSONObject jObj = null;
    
    /** The json. */
    static String json = "";

    /**
     * Instantiates a new status json.
     */
    public StatusJSON()
    {
    }

    /**
     * Gets the jSON from url.
     *
     * @param url the url
     * @return the jSON from url
     */
    public JSONObject getJSONFromUrl(String url)
    {
        // get data from server
        String json = getJSONString(url);
        // jObj is static and shared by all instances. If parsing fails, null is returned, not the
        // object of an earlier call.
        try
        {
            // convert data to JSON Object
            jObj = new JSONObject(json);
        }
        catch (JSONException e)
        {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return null;
        }

        return jObj;
    }

    /**
     * Gets the jSON string.
     *
     * @param link the link
     * @return the jSON string
     */
    public String getJSONString(String link)
    {
        // Returns the raw body as UTF-8 text, read in 1024-byte chunks.
        URL urlLoc = null;
        try
        {
            urlLoc = new URL(link);
        }
        catch (MalformedURLException e1)
        {
            e1.printStackTrace();
        }
        URLConnection conexion = null;
        try
        {
            conexion = urlLoc.openConnection();
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        // Timeouts are in milliseconds: 4 s to connect and 1 s of waiting per read.
        conexion.setConnectTimeout(4000);
        conexion.setReadTimeout(1000);
        try
        {
            conexion.connect();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        InputStream input = null;
        try
        {
            input = new BufferedInputStream(urlLoc.openStream());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "";
        }
        StringBuffer responseBuffer = new StringBuffer();

        byte[] byteArray = new byte[1024];
        try
        {
            int count;
            while ((count = input.read(byteArray)) != -1)
            {
                responseBuffer.append(new String(byteArray, 0, count, "UTF-8"));
            }
            input.close();

        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Trimmed text. On a read error, whatever arrived before the error is returned, possibly
        // an empty string; a stream that cannot be opened gives "".
        return responseBuffer.toString().trim();
    }

}
