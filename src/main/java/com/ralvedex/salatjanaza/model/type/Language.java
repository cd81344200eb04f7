/*
 * Maps the supported interface languages to two-letter codes. fromCode turns a code back into a
 * constant, and toString gives each language's name as written in that language.
 */
package com.ralvedex.salatjanaza.model.type;

public enum Language {
  ARABIC("ar"),
  ENGLISH("en"),
  FRENCH("fr"),
  URDU("ur"),
  SPANISH("es"),
  ITALIAN("it"),
  TURKISH("tr"),
  GERMANY("de")
  ;

  private String code;

  Language(String code) {
    this.code = code;
  }

  public static Language fromCode(String languageCode) {
    if (languageCode == null || languageCode.isEmpty()) {
      return null;
    }
    for (Language language : Language.values()) {
      // The test is whether the constant's code contains the argument, not whether the two are
      // equal. So "e" matches ENGLISH ("en") first, because the loop follows declaration order,
      // while a longer input such as "en-US" matches nothing and gives null.
      if (language.getCode().contains(languageCode)) {
        return language;
      }
    }
    return null;
  }

  public String getCode() {
    return code;
  }

  @Override
  public String toString() {
    // Switches on the code rather than on the constant; a code with no branch gives an empty
    // string.
    if (code.equals("ar")) return "العربية";
    else if (code.equals("en")) return "English";
    else if (code.equals("fr")) return "Français";
    else if (code.equals("ur")) return "اردو";
    else if (code.equals("es")) return "Español";
    else if (code.equals("it")) return "Italiano";
    else if (code.equals("tr")) return "Türkçe";
    else if (code.equals("de")) return "Deutsche";
    else return "";
  }
}
