package com.obsatro.navui.mobileappkit.licenses.factory;

import android.content.Context;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.mobileappkit.content.list.item.MobileLicenseListAdapterDetailsItem;
import com.obsatro.navui.mobileappkit.content.list.item.MobileLicenseListAdapterTextItem;
import com.obsatro.navui.mobileappkit.licenses.parser.LicensePreambleParsedData;
import com.obsatro.navui.mobileappkit.licenses.parser.LicenseRecordParsedData;
import com.obsatro.navui.mobileappkit.licenses.parser.ParsedDataContainer;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.ArrayList;
import java.util.List;

public abstract class MobileLicenseItemsFactory {
    /**
     * An empty list yields an empty result, and a null list fails with NullPointerException in the
     * loop.
     */
    public static List<ListAdapterItem> createItemsFromParsedData(final ViewContext viewContext, final Context context, final List<ParsedDataContainer> parsedData) {
        ArrayList<ListAdapterItem> result = new ArrayList<>();
        for (ParsedDataContainer parsedDataContainer : parsedData) {
            final String dataType = parsedDataContainer.getDataType();
            if ("LICENSE_PREAMBLE".equals(dataType)) {
                LicensePreambleParsedData data = (LicensePreambleParsedData) parsedDataContainer;
                final MobileLicenseListAdapterTextItem preambleItem = new MobileLicenseListAdapterTextItem(viewContext, context);
                preambleItem.addLicenseText(data.getPreamble());
                result.add(preambleItem);
            } else if ("LICENSE_RECORD".equals(dataType)) {
                LicenseRecordParsedData data = (LicenseRecordParsedData) parsedDataContainer;
                final MobileLicenseListAdapterDetailsItem licenseItem = new MobileLicenseListAdapterDetailsItem(viewContext, context);
                licenseItem.setTitle(data.getTitle());
                licenseItem.setLink(data.getLink());
                licenseItem.addCopyrightText(data.getCopyright());
                licenseItem.addLicenseText(data.getLicense());
                result.add(licenseItem);
            } else {
                // Any other type aborts the whole conversion; items built so far are discarded,
                // and no partial list is returned.
                throw new IllegalParsedDataTypeException("Incorrect type of parsed data. Retrived data of type " + dataType + ". Expected type: LICENSE_PREAMBLE or LICENSE_RECORD !");
            }
        }
        return result;
    }
}
