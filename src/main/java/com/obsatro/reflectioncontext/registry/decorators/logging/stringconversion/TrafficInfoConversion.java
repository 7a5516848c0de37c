/*
 * Formats traffic-info data for logging: a search area by its type, single incident details, and
 * arrays of incident infos. Rectangle corners and incident start and end points go through the
 * private coordinateToString, which builds a bracketed pair from the coordinate's fields or
 * returns null for a null coordinate. The structure formatters write fields as name=value pairs in
 * parentheses, and they return null for null input.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentDetailInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentDetails;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoIncidentInfo;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoSearchAreaRectangle;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfo$TiTrafficInfoSearchArea;

/**
 * The Class TrafficInfoConversion.
 */
public class TrafficInfoConversion {

    
    /**
     * Search area to string.
     *
     * @param searchArea the search area
     * @return the string
     */
    public static String searchAreaToString(iTrafficInfo$TiTrafficInfoSearchArea searchArea) {
        // result stays null for null input and when the rectangle getter throws, because the catch
        // only logs the error.
        String result = null;
        
        if (searchArea != null) {
            try {
                // Type 0 needs no getter. Type 1 fetches the rectangle, which can itself be null
                // and is then written as Rectangle=null.
                switch (searchArea.type) {
                    case 0:
                        result = "NearCurrentPosition";
                        break;
                    case 1: {
                        iTrafficInfo$TiTrafficInfoSearchAreaRectangle searchAreaRectangle =
                                                searchArea.getEiTrafficInfoSearchAreaTypeRectangle();
                        
                        if (null == searchAreaRectangle) {
                            result = "Rectangle=null";
                        } else {
                            // The bottom-left corner comes before the top-right corner, with no
                            // separator between them; a null corner is concatenated as the text
                            // null.
                            result = "Rectangle="
                                    + coordinateToString(searchAreaRectangle.bottomLeft)
                                    + coordinateToString(searchAreaRectangle.topRight);
                        }
                        break;
                    }
                    default:
                        result = "Unknown search area type: \"" + searchArea.type + "\"";
                }
            } catch (ReflectionBadParameterException e) {
                Logger2.error(e, "ReflectionBadParameterException: ");
            }
        }
        
        return result;
    }
    
    
    /**
     * Coordinate to string.
     *
     * @param coordinate the coordinate
     * @return the string
     */
    private static String coordinateToString(
            iTrafficInfo.TiTrafficInfoWGS84Coordinate coordinate) {
        
        // A null coordinate returns null so callers can append the result directly, and
        // StringBuilder writes it as the text null.
        return coordinate == null 
                ? null
                : "[" + coordinate.latitudeMicroDegrees + "," + coordinate.latitudeMicroDegrees + "]";
    }
    
    
    /**
     * Incident detail info to string.
     *
     * @param info the info
     * @return the string
     */
    @Deprecated
    public static String incidentDetailInfoToString(
            iTrafficInfo$TiTrafficInfoIncidentDetailInfo info) {
        String result;
        
        // Null info gives null; otherwise the six text fields appear in parentheses in a fixed
        // order, and a null field is written as null.
        if (info == null) {
            result = null;
        } else {
            final StringBuilder str = new StringBuilder();
            
            str.append("(");
            str.append("reason=").append(info.reason);
            str.append(", ");
            str.append("descriptionReason=").append(info.descriptionReason);
            str.append(", ");
            str.append("descriptionFrom=").append(info.descriptionFrom);
            str.append(", ");
            str.append("descriptionTo=").append(info.descriptionTo);
            str.append(", ");
            str.append("fromCity=").append(info.fromCity);
            str.append(", ");
            str.append("toCity=").append(info.toCity);
            str.append(")");
            
            result = str.toString();
        }
        
        return result;
    }
    
    
    /**
     * Incident infos to string.
     *
     * @param infos the infos
     * @return the string
     */
    @Deprecated
    public static String incidentInfosToString(iTrafficInfo$TiTrafficInfoIncidentInfo[] infos) {
        String result = null;
        
        // result stays null when infos is null, and an empty array gives [].
        if (infos != null) {
            final StringBuilder str = new StringBuilder();
            str.append("[");
            
            String sep = "";
            for (iTrafficInfo$TiTrafficInfoIncidentInfo i : infos) {
                str.append(sep);
                sep = ", ";
                
                if (i == null) {
                    // The cast selects append(String), which writes null as the text null, so
                    // every element keeps its slot in the list.
                    str.append((String) null);
                    
                } else {
                    str.append("(");
                    
                    str.append("category=").append(i.category);
                    str.append(", ");
                    // Locations go through coordinateToString, so a null location prints as null.
                    str.append("startLocation=")
                        .append(coordinateToString(i.startLocation));
                    str.append(", ");
                    str.append("endLocation=")
                        .append(coordinateToString(i.endLocation));
                    str.append(", ");
                    str.append("length=").append(i.length);
                    str.append(", ");
                    str.append("delay=").append(i.delay);
                    str.append(", ");
                    str.append("speed=").append(i.speed);
                    str.append(", ");
                    str.append("speedPercentage=").append(i.speedPercentage);
                    str.append(", ");
                    str.append("roadName=").append(i.roadName);
                    str.append(", ");
                    str.append("incidentSource=").append(i.incidentSource);
                    str.append(", ");
                    str.append("predictedExpiry=").append(i.predictedExpiry);
                    str.append(", ");
                    str.append("tendency=").append(i.tendency);
                    
                    str.append(")");
                }
            }
            
            str.append("]");
            result = str.toString();
        }
        
        return result;
    }
    
    
    /**
     * Incident details to string.
     *
     * @param details the details
     * @return the string
     */
    public static String incidentDetailsToString(
            iTrafficInfo$TiTrafficInfoIncidentDetails details) {
        
        String result;
        
        // Null details give null; otherwise the incident fields, then the description and city
        // fields, appear in one parenthesized group.
        if (details == null) {
            result = null;
        } else {
            final StringBuilder str = new StringBuilder();
            
            str.append("(");
            str.append("category=").append(details.category);
            str.append(", ");
            // Start and end points use the same coordinate formatting as the incident info list,
            // so output from both methods lines up in logs.
            str.append("startLocation=").append(coordinateToString(details.startLocation));
            str.append(", ");
            str.append("endLocation=").append(coordinateToString(details.endLocation));
            str.append(", ");
            str.append("length=").append(details.length);
            str.append(", ");
            str.append("delay=").append(details.delay);
            str.append(", ");
            str.append("speed=").append(details.speed);
            str.append(", ");
            str.append("speedPercentage=").append(details.speedPercentage);
            str.append(", ");
            str.append("incidentSource=").append(details.incidentSource);
            str.append(", ");
            str.append("predictedExpiry=").append(details.predictedExpiry);
            str.append(", ");
            str.append("tendency=").append(details.tendency);
            str.append(", ");
            str.append("roadName=").append(details.roadName);
            str.append(", ");
            str.append("descriptionFrom=").append(details.descriptionFrom);
            str.append(", ");
            str.append("descriptionTo=").append(details.descriptionTo);
            str.append(", ");
            str.append("descriptionReason=").append(details.descriptionReason);
            str.append(", ");
            str.append("fromCity=").append(details.fromCity);
            str.append(", ");
            str.append("toCity=").append(details.toCity);
            str.append(")");
            result = str.toString();
        }
        
        return result;
    }
}
