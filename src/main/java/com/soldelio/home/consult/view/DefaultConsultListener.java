/*
 * Provides a do-nothing listener: progress updates are ignored and the boolean query always
 * returns false.
 */
package com.soldelio.home.consult.view;

import org.telegram.ui.Components.iilil1li;

public final class DefaultConsultListener implements iilil1li.ilill1li_2 {
    DefaultConsultListener() {
    }

    @Override
    public void ilill1li(float progress) {

    }

    @Override
    public boolean ill1l1i() {
        return false;
    }
}
