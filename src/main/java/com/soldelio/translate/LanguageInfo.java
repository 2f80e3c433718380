/*
 * Plain mutable holder for a language's code, display and native names, and flag.
 */
package com.soldelio.translate;

public class LanguageInfo {
    public String code;
    public String displayName;
    public String nativeName;
    public String flag;
}
