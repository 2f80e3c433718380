/*
 * Joins ViewSpecBase and ContentSpec, adding no members of its own.
 */
package app.state;

import spec.ViewSpecBase;

public interface ExtendedContentSpec extends ViewSpecBase, ContentSpec {
}
