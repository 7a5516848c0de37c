/*
 * Action that shows the result of a file import on NotificationScreen. It takes exactly six
 * parameters in a fixed order: a ScreenMode, the count of imported location sets, the imported
 * file URIs and their names, and the failed file URIs and their names. Each URI list is deleted
 * from disk once its names list passes its type check, and the names are then turned into file
 * names through FileUtil. The screen mode chooses the title. Success and complete failure then get
 * an icon and a message, while partial failure gets a themed list of the failed file names.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.NotificationScreen;
import com.obsatro.navui.appkit.action.StartImportResultsScreenAction;
import com.obsatro.navui.appkit.action.StartImportResultsScreenAction$ScreenMode;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.FileUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SigStartImportResultsScreenAction extends SigAction implements StartImportResultsScreenAction {
    /**
     * Application context used for string and theme lookups and for turning paths into file names.
     */
    private final Context context;
    private ArrayList<String> failedFileNames;
    /**
     * failedFiles and importedFiles hold URI strings of the files to delete. The matching
     * *FileNames lists are replaced by the results of getFileNames once deletion is done.
     */
    private ArrayList<String> failedFiles;
    private ArrayList<String> importedFileNames;
    @com.obsatro.navui.util.SuppressWarnings("URF_UNREAD_FIELD")
    private int importedLocationSetCount;
    private ArrayList<String> importedFiles;
    private StartImportResultsScreenAction$ScreenMode screenMode;

    public SigStartImportResultsScreenAction(AppContext ctx, Uri uri) {
        super(ctx, uri);
        this.context = getAppContext().getSystemPort().getApplicationContext();
    }

    @Override
    protected boolean onAction() {
        List<Object> params = getParameters();
        int paramSize = params.size();
        // An exact size check, so indexes 0 to 5 below are always present.
        if (paramSize != 6) {
            throw new IllegalArgumentException("Bad arguments list. Expecting 6 items, got " + paramSize);
        }
        Object screenModeObject = params.get(0);
        // Each parameter is type-checked in turn, with the next check nested inside. The first
        // mismatch falls through to the matching throw below, which names the class seen or null.
        if (screenModeObject instanceof StartImportResultsScreenAction$ScreenMode) {
            this.screenMode = (StartImportResultsScreenAction$ScreenMode) screenModeObject;

            Object importedLocationSetCountObject = params.get(1);
            if (importedLocationSetCountObject instanceof Integer) {
                this.importedLocationSetCount = ((Integer) importedLocationSetCountObject).intValue();

                Object importedFilesObject = params.get(2);
                if (importedFilesObject instanceof ArrayList) {
                    this.importedFiles = (ArrayList) importedFilesObject;

                    Object importedFileNamesObject = params.get(3);
                    if (importedFileNamesObject instanceof ArrayList) {
                        this.importedFileNames = (ArrayList) importedFileNamesObject;
                        // Imported files are deleted as soon as their names list passes its check,
                        // before the failed lists are examined. A later type error therefore still
                        // leaves these files deleted.
                        deleteFiles(this.importedFiles);
                        // Names are mapped one to one, keeping order and list length.
                        this.importedFileNames = getFileNames(this.context, this.importedFileNames);
                        Object failedFilesObject = params.get(4);
                        if (failedFilesObject instanceof ArrayList) {
                            this.failedFiles = (ArrayList) failedFilesObject;

                            Object failedFileNamesObject = params.get(5);
                            if (failedFileNamesObject instanceof ArrayList) {
                                this.failedFileNames = (ArrayList) failedFileNamesObject;
                                deleteFiles(this.failedFiles);
                                this.failedFileNames = getFileNames(this.context, this.failedFileNames);

                                if (Log.debugEnabled) {
                                    new StringBuilder("startIntent with screenMode: ").append(this.screenMode);
                                }

                                int iconId;
                                String title;
                                String message;

                                // The intent targets NotificationScreen by simple class name with
                                // SINGLE_TOP, so an instance already on top is reused.
                                Intent intent = new Intent(NotificationScreen.class.getSimpleName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // PARTIAL_FAILURE and SUCCESS share the completed title; only
                                // COMPLETE_FAILURE uses the error title.
                                switch (this.screenMode) {
                                    case MODE_PARTIAL_FAILURE:
                                    case MODE_SUCCESS:
                                        title = this.context.getString(R.string.navui_import_completed);
                                        break;
                                    case MODE_COMPLETE_FAILURE:
                                        title = this.context.getString(R.string.navui_import_error);
                                        break;
                                    default:
                                        throw new IllegalArgumentException("Invalid ScreenMode: " + this.screenMode);
                                }
                                intent.putExtra("navui-notification-screen-title", title);
                                // Success and complete failure get an icon and a message, while
                                // partial failure takes the list branch below.
                                if (this.screenMode == StartImportResultsScreenAction$ScreenMode.MODE_SUCCESS
                                        || this.screenMode == StartImportResultsScreenAction$ScreenMode.MODE_COMPLETE_FAILURE) {
                                    // Icon ids come from theme attributes through
                                    // Theme.getResourceId, so the drawable follows the active
                                    // theme.
                                    switch (this.screenMode) {
                                        case MODE_PARTIAL_FAILURE:
                                            throw new IllegalStateException("There should be no icon in " + this.screenMode);
                                        case MODE_SUCCESS:
                                            iconId = Theme.getResourceId(this.context, R.attr.importSuccessIcon);
                                            break;
                                        case MODE_COMPLETE_FAILURE:
                                            iconId = Theme.getResourceId(this.context, R.attr.importFailureIcon);
                                            break;
                                        default:
                                            throw new IllegalArgumentException("Invalid ScreenMode: " + this.screenMode);
                                    }
                                    intent.putExtra("navui-notification-screen-icon", iconId);
                                    switch (this.screenMode) {
                                        case MODE_PARTIAL_FAILURE:
                                            throw new IllegalArgumentException("Invalid ScreenMode: " + this.screenMode);
                                        case MODE_SUCCESS:
                                            message = this.context.getString(R.string.navui_import_successful);
                                            break;
                                        case MODE_COMPLETE_FAILURE:
                                            message = this.context.getString(R.string.navui_import_totally_failed);
                                            break;
                                        default:
                                            throw new IllegalArgumentException("Invalid ScreenMode: " + this.screenMode);
                                    }
                                    intent.putExtra("navui-notification-screen-message", message);
                                } else if (this.failedFileNames == null) {
                                    throw new IllegalArgumentException("Invalid ScreenMode: " + this.screenMode);
                                } else {
                                    // Partial failure: the extras carry themed title and item
                                    // icons, a title colour, a list title and subtitle, and the
                                    // failed file names as a string array list.
                                    intent.putExtra("navui-notification-screen-list-title-base-icon", Theme.getResourceId(this.context, R.attr.importListTitleBaseIcon));
                                    intent.putExtra("navui-notification-screen-list-title-base-color", Theme.getResourceId(this.context, R.attr.importListTitleBaseColor));
                                    intent.putExtra("navui-notification-screen-list-title-color-icon", Theme.getResourceId(this.context, R.attr
                                            .importListTitleColorIcon));
                                    intent.putExtra("navui-notification-screen-list-item-icon", Theme.getResourceId(this.context, R.attr.importListItemIcon));
                                    intent.putExtra("navui-notification-screen-list-title", this.context.getString(R.string.navui_import_partially_failed_list_title));
                                    intent.putExtra("navui-notification-screen-list-subtitle", this.context.getString(R.string
                                            .navui_import_partially_failed_list_subtitle));
                                    // putStringArrayListExtra needs an ArrayList, which
                                    // getFileNames returns.
                                    intent.putStringArrayListExtra("navui-notification-screen-string-array-list", this.failedFileNames);
                                }
                                // Every mode shares one button action, the LaunchScreen/HomeScreen
                                // action URI with history=clear.
                                intent.putExtra("navui-notification-screen-button-action", "action://LaunchScreen/HomeScreen?history=clear");
                                launchIntent(intent);
                                return true;
                            }

                            // Both failed-list checks use the same message and differ only in the
                            // class they report.
                            throw new IllegalArgumentException("Expecting ArrayList of unsuccessfully imported files, got " + (failedFileNamesObject !=
                                    null ? failedFileNamesObject.getClass() : "null"));
                        }

                        throw new IllegalArgumentException("Expecting ArrayList of unsuccessfully imported files, got " + (failedFilesObject != null ?
                                failedFilesObject.getClass() : "null"));
                    }

                    throw new IllegalArgumentException("Expecting ArrayList of successfully imported files, got " + (importedFileNamesObject != null ?
                            importedFileNamesObject.getClass() : "null"));
                }

                throw new IllegalArgumentException("Expecting ArrayList of successfully imported files, got " + (importedFilesObject != null ?
                        importedFilesObject.getClass() : "null"));
            }

            throw new IllegalArgumentException("Expecting number of location sets imported successfully, got " + (importedLocationSetCountObject !=
                    null ? importedLocationSetCountObject.getClass() : "null"));
        }

        throw new IllegalArgumentException("Expecting ScreenMode, got " + (screenModeObject != null ? screenModeObject.getClass() : "null"));
    }

    private static void deleteFiles(List<String> fileNames) {
        if (fileNames != null && !fileNames.isEmpty()) {
            for (String fileName : fileNames) {
                Uri internalUri = Uri.parse(fileName);
                File file = new File(internalUri.getPath());
                if (Log.debugEnabled) {
                    new StringBuilder("Deleting [").append(file.getPath()).append("]");
                }
                // File.delete returns false instead of throwing, so a file that cannot be removed
                // is skipped and the remaining files are still tried.
                if (!file.delete() && Log.errorEnabled) {
                    new StringBuilder("Unable to delete file: ").append(file);
                }
            }
        }
    }

    /**
     * Builds a new list of the same size in which each entry is FileUtil's file name for the
     * matching input path. The input must not be null, because size() is called before the loop.
     */
    private static ArrayList<String> getFileNames(Context ctx, List<String> fileNames) {
        ArrayList<String> fileList = new ArrayList(fileNames.size());
        for (String importedFile : fileNames) {
            String fileName = FileUtil.getFileNameFromFilePath(ctx, importedFile);
            fileList.add(fileName);
        }
        return fileList;
    }
}
