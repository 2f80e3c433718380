/*
 * Base for per-account translation controllers that keeps the parent TranslationManager and the
 * request delegate, both marked non-null, and offers empty default cancel and cleanup hooks for
 * subclasses to override.
 */
package com.soldelio.translate;

import androidx.annotation.NonNull;

import org.telegram.messenger.BaseController;

public abstract class TranslateControllerBase extends BaseController {
    @NonNull
    protected final TranslationManager mParentServer;
    @NonNull
    protected final TranslateRequestDelegate mRequestDelegate;

    public TranslateControllerBase(int currentAccount, TranslationManager parentServer, TranslateRequestDelegate requestDelegate) {
        super(currentAccount);

        mParentServer = parentServer;
        mRequestDelegate = requestDelegate;
    }

    /** Stops the translations running for the dialog. */
    public void cancelTranslations(long dialogId) {
    }

    /** Stops every translation and forgets them. */
    public void cleanup() {
    }
}
