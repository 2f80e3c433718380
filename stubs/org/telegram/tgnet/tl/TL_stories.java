// Stand-in for the host app's TL_stories: the story types a link preview of a story refers to.
package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLObject;

public class TL_stories {
    public static class StoryItem extends TLObject {
    }

    public static class TL_storyItemDeleted extends StoryItem {
    }
}
