package com.obsatro.navui.mobilecontentkit.apkexpansion;

import android.net.Uri;
import android.text.TextUtils;

import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Encapsulates information about the token from Google Play.
 * Only the expansion file fields are read, numbered from 1:
 * FILE_URLn : the URL for the n-th file
 * FILE_NAMEn : the file name for the n-th file
 * FILE_SIZEn : size of the n-th file in bytes
 */
public class ApkExpansionLicenseChecker$ApkExpansionResponse
{

    private Response.Code responseCode;
    private final Vector<String> expansionURLs = new Vector<String>();
    private final Vector<String> expansionFileNames = new Vector<String>();
    private final Vector<Long> expansionFileSizes = new Vector<Long>();

    // These members have to be populated via an instance of this class.
    
    /**
     * Creates a simplified response which is enough to fulfill the needs.
     * @param reasonId  : the response code from the licensing service.
     * @param signedData : the data signed for success.
     * @param signature  : the signature added for success.
     */
    public ApkExpansionLicenseChecker$ApkExpansionResponse(int reasonId, String signedData, String signature) {
        switch (reasonId) {
            case 0:
            case 2:
                responseCode = Response.Code.OK;
                break;

            case 1:
            case 3:
            case 258:
            case 259:
                responseCode = Response.Code.LICENSE_INVALID;
                break;

            case 5:
            case 257:
                responseCode = Response.Code.CONNECTION_ERROR;
                break;

            default:
                responseCode = Response.Code.SERVER_INTERNAL_ERROR;
        }

        if (responseCode == Response.Code.OK) {
            try {
                processServerResponse(reasonId, signedData);
            } catch (IllegalArgumentException e) {
                responseCode = Response.Code.INVALID_FORMAT;
            }
        }
    }

    public Response.Code getResponseCode() {
        return responseCode;
    }

    public String getExpansionURL(int index) {
        return index < expansionURLs.size() ? expansionURLs.elementAt(index) : null;
    }

    public void setExpansionURL(int index, String url) {
        if (index >= expansionURLs.size()) {
            expansionURLs.setSize(index + 1);
        }
        expansionURLs.set(index, url);
    }

    public String getExpansionFileName(int index) {
        return index < expansionFileNames.size() ? expansionFileNames.elementAt(index) : null;
    }

    public void setExpansionFileName(int index, String name) {
        if (index >= expansionFileNames.size()) {
            expansionFileNames.setSize(index + 1);
        }
        expansionFileNames.set(index, name);
    }

    public long getExpansionFileSize(int index) {
        return index < expansionFileSizes.size() ? expansionFileSizes.elementAt(index) : -1L;
    }

    public void setExpansionFileSize(int index, long size) {
        if (index >= expansionFileSizes.size()) {
            expansionFileSizes.setSize(index + 1);
        }
        expansionFileSizes.set(index, size);
    }

    /**
     * Parses the response data from an LVL server response.
     * @param responseData
     *            a raw data string to parse
     * @return the extra data following the first colon, or an empty string if there is none
     * @throws IllegalArgumentException if the response data does not have enough fields
     **/
    public static String parseExtraData(String responseData) {
        // The data is formatted as follows:
        // ... ':' SP ... "|"-separated fields
        int indexOfFirstColon = responseData.indexOf(':');

        // Obtain data.
        String dataRaw = responseData;
        String extraUrlsAndSize;
        if (-1 == indexOfFirstColon) {
            extraUrlsAndSize = "";
        } else {
            dataRaw = responseData.substring(0, indexOfFirstColon);
            String extra;
            if (indexOfFirstColon >= responseData.length()) {
                extra = "";
            } else {
                extra = responseData.substring(indexOfFirstColon + 1);
            }

            extraUrlsAndSize = extra;
        }

        // Split the response into its fields.
        String[] fields = TextUtils.split(dataRaw, Pattern.quote("|"));
        if (fields.length < 6) {
            throw new IllegalArgumentException("Wrong number of fields.");
        }

        return extraUrlsAndSize;
    }

    public void processServerResponse(int responseCode, String responseData) {
        // Interpret the reasonID delivered by the licentsing server.
        if (responseCode == 0) {
            // Algorithm described below uses
            // response[extraUrlsAndSize]
            String extraUrlsAndSize = parseExtraData(responseData);
            Map<String, String> parameters = new HashMap<String, String>();

            final Uri queryUri
                    = new Uri.Builder().encodedQuery(extraUrlsAndSize).build();

            // Put all the query parameters and their values inside the parameterMap.
            // In case there are more values of a certain type, enumerate.
            for (String key : queryUri.getQueryParameterNames()) {
                final List<String> values = queryUri.getQueryParameters(key);
                parameters.put(key, values.get(0));
                for (int i = 1; i < values.size(); i++) {
                    parameters.put(key + i, values.get(i));
                }
            }

            // Parse the values from the map.
            for(Map.Entry<String, String> entry : parameters.entrySet()) {
                final String key = entry.getKey();
                if (key.startsWith("FILE_URL")) {
                    final int fileNumber = Integer.parseInt(key.substring(8));
                    setExpansionURL(fileNumber - 1, entry.getValue());
                } else if (key.startsWith("FILE_NAME")) {
                    final int fileNumber = Integer.parseInt(key.substring(9));
                    setExpansionFileName(fileNumber - 1, entry.getValue());
                } else if (key.startsWith("FILE_SIZE")) {
                    final int fileNumber = Integer.parseInt(key.substring(9));
                    setExpansionFileSize(fileNumber - 1, Long.parseLong(entry.getValue()));
                }
            }
        }
    }
    
}
