/*
 * Singleton ValueMapper whose class setup builds two LanguageSpec constants. One is named
 * sourceLanguage and has option value 1; the other is named targetLanguage and has option value 2.
 */
package app.translate4;

import app.encoding.LanguageSpec;
import app.encoding.TranslationValue;
import app.encoding.ValueMapper;

final class TranslationMapper implements ValueMapper {
    static final TranslationMapper INSTANCE = new TranslationMapper();
    private static final LanguageSpec sourceOption;
    private static final LanguageSpec targetOption;

    static {
        // Each spec is made by naming a builder, building a LanguageOption after setting its
        // value, adding that option and building the spec.
        LanguageSpec.SpecBuilder builderImmutableClass = LanguageSpec.builder("sourceLanguage");
        LanguageOption languageOption = new LanguageOption();
        languageOption.setValue(1);
        sourceOption = builderImmutableClass.option(languageOption.build()).build();
        LanguageSpec.SpecBuilder builderForImmutableClass = LanguageSpec.builder("targetLanguage");
        LanguageOption languageOption2 = new LanguageOption();
        languageOption2.setValue(2);
        targetOption = builderForImmutableClass.option(languageOption2.build()).build();
    }

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private TranslationMapper() {
    }

    @Override
    public final void apply(Object obj, Object obj2) {
        android.support.v4.media.ilill1li_2.ilill1li(obj);
        TranslationValue translationValue = (TranslationValue) obj2;
        throw null;
    }
}
