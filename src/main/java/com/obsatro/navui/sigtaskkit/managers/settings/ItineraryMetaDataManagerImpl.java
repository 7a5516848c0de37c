package com.obsatro.navui.sigtaskkit.managers.settings;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.SettingsManager$ItineraryMetaData;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Persisted tables separate records with '\u0007' and the itinerary name from its data with '\u0011'.
 */
public final class ItineraryMetaDataManagerImpl implements ItineraryMetaDataManager {
    private final Map<String, ItineraryMetaDataManagerImpl$SigItineraryMetadata> itineraries = new ConcurrentHashMap<String, ItineraryMetaDataManagerImpl$SigItineraryMetadata>();

    private final SystemSettings settings;

    public ItineraryMetaDataManagerImpl(final SigTaskContext sigTaskContext) {
        this.settings = sigTaskContext.getSystemAdaptation().getSettings("com.obsatro.navui.settings");
    }

    public final void build() {
        String criteriaTable = settings.getString("com.obsatro.navui.itinerary.criteria.table", "");

        if (criteriaTable.length() != 0) {
            String[] splitCriteria = criteriaTable.split("\u0007");
            boolean corruptedTable = false;
            for (String entry : splitCriteria) {
                String[] splitEntry = entry.split("\u0011");
                if (splitEntry.length != 2) {
                    corruptedTable = true;
                } else {
                    SigRouteCriteria sigRouteCriteria = new SigRouteCriteria();

                    sigRouteCriteria.populate(splitEntry[1]);

                    storeCriteria(splitEntry[0], sigRouteCriteria, false);
                }
            }
            if (corruptedTable) {
                saveCriteriaTable();
            }
        }

        String boundingBoxTable = settings.getString("com.obsatro.navui.itinerary.boundingbox.table", "");

        if (boundingBoxTable.length() != 0) {
            String[] splitBoundingBoxes = boundingBoxTable.split("\u0007");
            boolean corruptedTable = false;
            for (String advisoryIncident : splitBoundingBoxes) {
                String[] splitAdvisoryIncident = advisoryIncident.split("\u0011");
                if (splitAdvisoryIncident.length != 2) {
                    corruptedTable = true;
                } else {
                    String[] splitBoundingBox = splitAdvisoryIncident[1].split(",");

                    if (splitBoundingBox.length < 5) {
                        corruptedTable = true;
                        continue;
                    }

                    try {
                        int latBottomLeft = Integer.parseInt(splitBoundingBox[0]);
                        int lngBottomLeft = Integer.parseInt(splitBoundingBox[1]);
                        int latTopRight = Integer.parseInt(splitBoundingBox[2]);
                        int lngTopRight = Integer.parseInt(splitBoundingBox[3]);

                        BoundingBox boundingBox = new BoundingBox(latBottomLeft, lngBottomLeft, latTopRight,
                                lngTopRight);

                        String[] countryList = splitBoundingBox[4].split("\t");
                        List<ISO3166Map.CountryId> countryIds = new ArrayList<ISO3166Map.CountryId>(countryList.length);
                        for (String code : countryList) {
                            countryIds.add(ISO3166Map.getCountryId(code));
                        }

                        storeBoundingBox(splitAdvisoryIncident[0], boundingBox, countryIds, false);

                    } catch (NumberFormatException e) {
                        corruptedTable = true;
                    }
                }
            }
            if (corruptedTable) {
                saveBoundingBoxTable();
            }
        }
    }

    private void storeCriteria(String name, SigRouteCriteria criteria, boolean doSave) {
        ItineraryMetaDataManagerImpl$SigItineraryMetadata data = itineraries.get(name);
        if (data == null) {
            data = new ItineraryMetaDataManagerImpl$SigItineraryMetadata();
            itineraries.put(name, data);
        }
        data.setCriteria(criteria);
        if (doSave) {
            saveCriteriaTable();
        }
    }

    private void storeBoundingBox(String name, BoundingBox boundingBox, List<ISO3166Map.CountryId> countries,
            boolean doSave) {
        ItineraryMetaDataManagerImpl$SigItineraryMetadata data = itineraries.get(name);
        if (data == null) {
            data = new ItineraryMetaDataManagerImpl$SigItineraryMetadata();
            itineraries.put(name, data);
        }
        data.setBoundingBox(boundingBox);
        data.setCountries(countries);
        if (doSave) {
            saveBoundingBoxTable();
        }
    }

    @Override
    public final void updateMetaData(String name, SigRouteCriteria criteria) {
        storeCriteria(name, criteria, true);
    }

    @Override
    public final void updateMetaData(String name, BoundingBox boundingBox, List<ISO3166Map.CountryId> countries) {
        storeBoundingBox(name, boundingBox, countries, true);
    }

    @Override
    public final SettingsManager$ItineraryMetaData getItineraryMetaData(final String name) {
        SettingsManager$ItineraryMetaData metaData = itineraries.get(name);
        if (metaData == null) {
            metaData = new ItineraryMetaDataManagerImpl$SigItineraryMetadata();
        }
        return metaData;
    }

    @Override
    public final void renameItinerary(final String oldName, final String newName) {
        ItineraryMetaDataManagerImpl$SigItineraryMetadata metadata = itineraries.remove(oldName);
        if (metadata != null) {
            itineraries.put(newName, metadata);
            if (metadata.getCriteria() != null) {
                saveCriteriaTable();
            }
            if (metadata.getBoundingBox() != null) {
                saveBoundingBoxTable();
            }
        }
    }

    @Override
    public final void removeItinerary(String name) {
        ItineraryMetaDataManagerImpl$SigItineraryMetadata metadata = itineraries.remove(name);
        if (metadata != null) {
            if (metadata.getCriteria() != null) {
                saveCriteriaTable();
            }
            if (metadata.getBoundingBox() != null) {
                saveBoundingBoxTable();
            }
        }
    }

    private void saveCriteriaTable() {
        StringBuilder sb = new StringBuilder();
        int itineraryCount = 0;
        for (Map.Entry<String, ItineraryMetaDataManagerImpl$SigItineraryMetadata> itinerary : itineraries.entrySet()) {
            SigRouteCriteria criteria = itinerary.getValue().getCriteria();

            if (criteria != null) {
                if (itineraryCount > 0)
                    sb.append('\u0007');

                itineraryCount++;
                sb.append(itinerary.getKey()).append('\u0011').append(criteria.dump());
            }
        }
        settings.putString("com.obsatro.navui.itinerary.criteria.table", sb.toString());
    }

    private void saveBoundingBoxTable() {
        StringBuilder sb = new StringBuilder();
        int itineraryCount = 0;
        for (Map.Entry<String, ItineraryMetaDataManagerImpl$SigItineraryMetadata> itinerary : itineraries.entrySet()) {
            ItineraryMetaDataManagerImpl$SigItineraryMetadata data = itinerary.getValue();
            BoundingBox boundingBox = data.getBoundingBox();

            if (boundingBox == null || ComparisonUtil.collectionIsEmpty(data.getCountries())) {
                continue;
            }

            if (itineraryCount > 0)
                sb.append('\u0007');

            itineraryCount++;

            Wgs84Coordinate bottomLeft = boundingBox.getBottomLeft();
            Wgs84Coordinate topRight = boundingBox.getTopRight();

            sb.append(itinerary.getKey()).append('\u0011');
            sb.append(bottomLeft.getLatitude()).append(',').append(bottomLeft.getLongitude()).append(',')
                    .append(topRight.getLatitude()).append(',').append(topRight.getLongitude());
            sb.append(',');

            int countryCount = 0;
            for (ISO3166Map.CountryId code : data.getCountries()) {
                if (countryCount > 0)
                    sb.append("\t");

                countryCount++;

                sb.append(code.getIsoCode());
            }
        }
        settings.putString("com.obsatro.navui.itinerary.boundingbox.table", sb.toString());
    }
}
