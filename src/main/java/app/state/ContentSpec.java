/*
 * Combines the data source and renderable contracts with accessors for view configuration,
 * renderer, keyed label and view state.
 */
package app.state;

import render.ItemRenderer;

import spec.DataSource;
import spec.Renderable;

import view.ViewConfig;
import view.ViewState;

public interface ContentSpec extends DataSource, Renderable {
    ViewConfig getViewConfig();
    ItemRenderer getRenderer();

    LabelledItem getKeyedSpec();
    ViewState getViewState();
}
