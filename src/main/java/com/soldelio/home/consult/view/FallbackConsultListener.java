/*
 * Provides a no-op fallback listener that ignores every progress value and always answers false to
 * the boolean query.
 */
package com.soldelio.home.consult.view;

import org.telegram.ui.Components.iilil1li;

public final class FallbackConsultListener implements iilil1li.ilill1li_2 {
    FallbackConsultListener() {
    }

    @Override
    public void ilill1li(float progress) {
        // noop fallback
    }

    @Override
    public boolean ill1l1i() {
        return false;
    }
}
