package com.obsatro.navui.mobileappkit.licenses.parser;

import java.util.ArrayList;
import java.util.List;

public class LicenseRecordParsedData implements ParsedDataContainer {
    /**
     * Null until setTitle is called; link behaves the same way, so both getters can return null.
     */
    private String title;
    private String link;
    private StringBuilder copyright = new StringBuilder();
    private StringBuilder licenseText = new StringBuilder();

    @Override
    public List<String> getData() {
        List<String> parsedData = new ArrayList<>();
        parsedData.add(title);
        parsedData.add(link);
        parsedData.add(copyright.toString());
        parsedData.add(licenseText.toString());
        return parsedData;
    }

    @Override
    public String getDataType() {
        return "LICENSE_RECORD";
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setLink(final String link) {
        this.link = link;
    }

    /**
     * Appends with no separator; calls with "A" then "B" give "AB".
     */
    public void addCopyright(final String copyright) {
        this.copyright.append(copyright);
    }

    public void addLicenseText(final String licenseText) {
        this.licenseText.append(licenseText);
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getCopyright() {
        return copyright.toString();
    }

    public String getLicense() {
        return licenseText.toString();
    }
}
