/*
 * Posts a form-encoded query to the news endpoint and returns the response body as a list of
 * lines. sendNewsList opens the connection, sets headers and timeouts, writes the body as UTF-8,
 * checks for status 200, then reads every line. The finally block releases the connection and
 * streams on every path. A non-200 status, or an exception before reading, gives an empty list,
 * which NewsSendingTask treats as failure.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.server;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * HttpRequest
 *
 * Call http request to PHP program in server.
 *
 */
public class HttpRequest {
    private static final String TAG = HttpRequest.class.getSimpleName();

    /**
     * Built once when the class loads: the base comes from a system property with a fixed default
     * and the PHP path is appended, so setting the property later has no effect.
     */
    private static final String sNewsServerUrl = System.getProperty("visualstory.endpoint", "https://news-server.example") + "/notice/news.php";

    /**
     * send News list
     * @param params QueryString
     * @return response lines. Empty if the request failed.
     */
    public List<String> sendNewsList(QueryString params) {
        List<String> message = new ArrayList<>();
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        InputStream inputStream = null;

        try {
            connection = (HttpURLConnection) new URL(sNewsServerUrl).openConnection();
            connection.setRequestMethod("POST");
            writeRequestHeader(connection);

            outputStream = new DataOutputStream(connection.getOutputStream());
            writeRequestMessage(outputStream, params);

            // getResponseCode sends the request and reads the status; any code other than 200,
            // redirects included, returns the still-empty list.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return message;
            }

            inputStream = new BufferedInputStream(connection.getInputStream());
            readResponseMessage(inputStream, message);
        } catch (Exception e) {
            Log.e(TAG, "Exception is occurred");
        } finally {
            releaseResource(connection, outputStream, inputStream);
        }

        return message;
    }

    private void writeRequestMessage(DataOutputStream outputStream, QueryString params) throws IOException {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
        writer.write(getQueryParameter(params));
        // The writer is flushed but not closed; the underlying stream is closed later in
        // releaseResource.
        writer.flush();
    }

    private String getQueryParameter(QueryString params) throws UnsupportedEncodingException {
        return params.toString();
    }

    private void readResponseMessage(InputStream inputStream, List<String> message) throws IOException {
        message.clear();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            message.add(line);
        }
    }

    /**
     * Each stream close has its own try, so a failure closing one stream does not stop the other
     * from being closed.
     */
    private void releaseResource(HttpURLConnection connection, DataOutputStream outputStream, InputStream inputStream) {
        if (connection != null) {
            connection.disconnect();
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "IOException e1 is occurred ");
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "IOException e is occurred ");
            }
        }
    }

    private void writeRequestHeader(HttpURLConnection connection) {
        connection.setRequestProperty("Connection", "close");
        // Connect and read limits are each 30 * 1000 = 30000 ms.
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
    }
}
