package com.obsatro.navui.contentkit;

import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ObservableContext;
import com.obsatro.navui.contentkit.comparator.ContentComparator;
import com.obsatro.navui.contentkit.requesterror.CreateAccountRequestError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.contentkit.requesterror.GetAccessTokenRequestError;
import com.obsatro.navui.contentkit.requesterror.GetPurchaseNonceRequestError;
import com.obsatro.navui.contentkit.requesterror.SignInRequestError;
import com.obsatro.navui.contentkit.requesterror.SubmitPurchaseRequestError;
import com.obsatro.navui.contentkit.requesterror.VerifyLcmsSessionRequestError;
import com.obsatro.navui.contentkit.tokens.UamAccessToken;

import java.util.EnumSet;
import java.util.List;

/**
 * The content kit: the content, licenses and products of the user, the account the user is signed
 * in with, and the installation of content.
 * <p>
 * Every request returns the id of its session at once and answers later, on the main thread,
 * through its {@link RequestListener}.
 * </p>
 */
public interface ContentContext extends ObservableContext {

    /** Name of the interface, under which the kit is registered. */
    String CLASS_NAME = ContentContext.class.getName();

    /** The same name as {@link #CLASS_NAME}. */
    String KEY = CLASS_NAME;

    /**
     * Answers of a request.
     *
     * @param <T> the type of the result.
     * @param <ET> the type of the error.
     */
    interface RequestListener<T, ET extends Enum<ET>> {

        /**
         * The error a request ended with.
         *
         * @param <ET> the type of the error.
         */
        interface ResponseError<ET extends Enum<ET>> {

            /**
             * @return the error.
             */
            ET getErrorType();

            /**
             * @return the point where the server request failed, if known.
             */
            Optional<Integer> getFailurePoint();

            /**
             * @return the status the server answered with, if known.
             */
            Optional<Integer> getStatus();
        }

        /**
         * A listener that ignores every answer it does not override.
         *
         * @param <T> the type of the result.
         * @param <ET> the type of the error.
         */
        abstract class BaseRequestListener<T, ET extends Enum<ET>> implements RequestListener<T, ET> {

            @Override
            public void onDone(final T response) {
            }

            @Override
            public void onError(final ResponseError<ET> responseError) {
            }

            @Override
            public void onProgress(final float progress) {
            }

            @Override
            public void onCancel() {
            }
        }

        /**
         * The request ended with a result.
         *
         * @param response the result.
         */
        void onDone(T response);

        /**
         * The request ended with an error.
         *
         * @param responseError the error.
         */
        void onError(ResponseError<ET> responseError);

        /**
         * The request went on.
         *
         * @param progress the percentage done.
         */
        void onProgress(float progress);

        /**
         * The request was cancelled.
         */
        void onCancel();
    }

    /**
     * Told when the user signs in or out.
     */
    interface SignedInOrOutListener {

        void onSignedIn();

        /**
         * @param forced true if the sign-out was not asked for by the user.
         */
        void onSignedOut(boolean forced);
    }

    /**
     * Told when the local repository has been opened, see {@link #postInitialize}.
     */
    interface InitializeLocalRepoListener {

        /**
         * @param keyChanged true if the repository was opened with an old key and given a new one.
         */
        void onLocalRepoInitialized(boolean keyChanged);

        void onLocalRepoError();
    }

    /**
     * Told when the data the server offers has changed.
     */
    interface AvailableDataListener {

        /**
         * The kinds of data.
         */
        enum DataType {
            CONTENT, LICENSES
        }

        /**
         * @param changedData the kinds of data that changed.
         */
        void onAvailableDataChanged(EnumSet<DataType> changedData);
    }

    /**
     * The answer to {@link #getDiskSpaceRequirements}.
     */
    enum DiskSpaceRequirements {
        FREE_SPACE_AVAILABLE, NOT_ENOUGH_SPACE, UPDATE_REQUIRES_DATA_WIPE
    }

    /**
     * Opens the local repository; runs after {@link #initialize}.
     *
     * @param initializeRepoListener told when the repository is open.
     */
    void postInitialize(InitializeLocalRepoListener initializeRepoListener);

    /**
     * Sets up sign-on with the federated service providers.
     *
     * @param appContext the application context.
     */
    void enableFederatedAuthorization(AppContext appContext);

    /**
     * @return the space left for content, in bytes.
     */
    long getAvailableSpace();

    long getAvailableContent(EnumSet<Content.Type> typeEnumSet, RequestListener<List<Content>, GenericRequestError> listener);

    /**
     * The listener receives each installed content paired with its update, if there is one.
     */
    long getInstalledContent(EnumSet<Content.Type> typeEnumSet, RequestListener<List<Pair<Content, Optional<Content>>>, GenericRequestError> listener,
            boolean checkForUpdates);

    long getAvailableLicenses(RequestListener<List<License>, GenericRequestError> listener);

    long getSavedLicenses(RequestListener<List<License>, GenericRequestError> listener);

    long saveLicenses(List<License> licenses, RequestListener<Void, GenericRequestError> listener);

    long submitUsedTokens(License license, long numberOfTokensUsed, RequestListener<License, GenericRequestError> listener);

    long getSavedFeatureUnlocks(RequestListener<List<FeatureUnlock>, GenericRequestError> listener);

    long saveFeatureUnlocks(List<FeatureUnlock> featureUnlocks, RequestListener<Void, GenericRequestError> listener);

    long getAvailableProducts(RequestListener<List<Product>, GenericRequestError> listener);

    long getPurchaseNonce(RequestListener<String, GetPurchaseNonceRequestError> listener);

    long submitPurchase(Receipt receipt, RequestListener<Void, SubmitPurchaseRequestError> listener);

    long createAccount(UserCredentials userCredentials, String marketingCountryCode, boolean optIn,
            RequestListener<Void, CreateAccountRequestError> listener);

    long resetAccountPassword(String requestMate, RequestListener<Void, GenericRequestError> listener);

    long verifyLcmsSession(RequestListener<Void, VerifyLcmsSessionRequestError> listener);

    /**
     * @param lastInvalidToken the token the server refused last, if any.
     */
    long getAccessToken(Optional<UamAccessToken> lastInvalidToken, RequestListener<UamAccessToken, GetAccessTokenRequestError> listener);

    long signIn(UserCredentials userCredentials, RequestListener<Void, SignInRequestError> listener);

    long signOut(RequestListener<Void, GenericRequestError> listener);

    long getAppId(RequestListener<String, GenericRequestError> listener);

    /**
     * @param requestId the id of the request.
     * @return true if the request was running and is now cancelled.
     */
    boolean cancelSession(long requestId);

    /**
     * Adds a listener to a running request.
     *
     * @return true if the request was found.
     */
    boolean attachToSession(long requestId, RequestListener<?, ?> listener);

    /**
     * Removes a listener from a running request.
     *
     * @return true if the request was found.
     */
    boolean detachFromSession(long requestId, RequestListener<?, ?> listener);

    long getActiveContent(Content.Type type, RequestListener<Optional<Content>, GenericRequestError> listener);

    long setActiveContent(Content content, RequestListener<Void, GenericRequestError> listener);

    long getDiskSpaceRequirements(List<Content> contentList, RequestListener<DiskSpaceRequirements, GenericRequestError> listener);

    long isUpdateAvailable(Content content, RequestListener<Optional<Content>, GenericRequestError> listener);

    long skipUpdate(Content content, RequestListener<Void, GenericRequestError> listener);

    long resetSkippedUpdates(RequestListener<Void, GenericRequestError> listener);

    long playAudioSample(Content content, RequestListener<Void, GenericRequestError> listener);

    boolean isSignedIn();

    /**
     * @return the user name of the last account that signed in, or null.
     */
    String getLastValidUsername();

    void addSignedInOrOutListener(SignedInOrOutListener listener);

    void removeSignedInOrOutListener(SignedInOrOutListener listener);

    void addAvailableDataListener(AvailableDataListener availableDataListener);

    void removeAvailableDataListener(AvailableDataListener availableDataListener);

    /**
     * @return a new comparator of the given kind.
     */
    ContentComparator<?> getContentComparator(ContentComparator.Type type);

    /**
     * @return a new sorter of the given kind.
     */
    ContentSorter getContentSorter(ContentSorter.SorterType type, AppContext appContext);

    /**
     * @return the installation manager; null before {@link #postInitialize}.
     */
    ContentInstallationManager getContentInstallationManager();
}
