/*
 * Submits a purchase receipt to the LCMS connector and reports either success or a typed purchase
 * error. The constructor requires the receipt, its data blob and its signature to be non-null.
 * execute encodes the receipt, sends it with this session, and reads the response that the call
 * returns directly. It then delivers a null result on success, or a SubmitPurchaseRequestError
 * wrapped in ResponseErrorImpl.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.Receipt;
import com.obsatro.navui.contentkit.requesterror.SubmitPurchaseRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;
import com.obsatro.navui.mobilecontentkit.internals.ResponseErrorImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.EncodedReceipt;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseUtil;

import java.io.UnsupportedEncodingException;

public class SubmitPurchaseRequestSession extends RequestSession<Void, SubmitPurchaseRequestError,
        ContentRequestExecutionContext> {

    private final Receipt purchaseReceipt;

    public SubmitPurchaseRequestSession(Receipt purchaseReceipt) {
        super();
        Preconditions.checkNotNull(purchaseReceipt, "Receipt cannot be null");
        // The blob and signature are checked here, so a bad receipt fails at construction rather
        // than later, when execute encodes it.
        Preconditions.checkNotNull(purchaseReceipt.getDataBlob(), "Receipt's data blob cannot be null");
        Preconditions.checkNotNull(purchaseReceipt.getSignature(), "Receipt's signature cannot be null");
        this.purchaseReceipt = purchaseReceipt;
    }

    @Override
    public void execute() {
        EncodedReceipt encodedPurchaseReceipt;
        try {
            encodedPurchaseReceipt = new EncodedReceipt(purchaseReceipt);
        } catch (UnsupportedEncodingException e) {
            deliverError(new ResponseErrorImpl<SubmitPurchaseRequestError>(SubmitPurchaseRequestError.INTERNAL_ERROR));
            return;
        }

        Response<Void> response = getExecutionContext().getSimplifiedLcmsConnector()
                .submitPurchase(this, encodedPurchaseReceipt);
        if (response.isOk()) {
            deliverResult(null);
        } else {
            // A failing code is translated by ResponseUtil and then converted to the purchase
            // error enum.
            Optional<SubmitPurchaseRequestError> con = SubmitPurchaseRequestError
                    .convertErrorCode(ResponseUtil.translate(response.getCode()));
            if (con.isPresent()) {
                deliverError(new ResponseErrorImpl<SubmitPurchaseRequestError>(con.get()));
            } else {
                // Codes with no matching purchase error become INTERNAL_ERROR, so every failure
                // delivers some error.
                deliverError(new ResponseErrorImpl<SubmitPurchaseRequestError>(SubmitPurchaseRequestError.INTERNAL_ERROR));
            }
        }
    }
}
