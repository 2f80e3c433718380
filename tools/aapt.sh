#!/bin/sh
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar (main: runtime, test: all), puts their classes in target/classes (test AARs in target/test-classes), and runs
# Debian's aapt to write R.java for org.telegram.messenger and each library, plus the resources apk
# that Robolectric reads.
set -e
# $1: the Jetifier's class path (the antrun plugin's dependencies).
JETIFIER_CP="$1"
T=target
X=$T/aar-x
mkdir -p $X $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=""
PKGS=""
for kind in main test; do
  [ "$kind" = main ] && OUT=$T/classes || OUT=$T/test-classes
  for aar in $T/aar/$kind/*.aar; do
    [ -f "$aar" ] || continue
    # The test folder holds every AAR: take only those that main lacks.
    [ "$kind" = test ] && [ -f "$T/aar/main/$(basename "$aar")" ] && continue
    d=$X/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      unzip -qo "$aar" -d "$d"
      # A library built against the old support library (and not AndroidX) is rewritten to AndroidX.
      if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -aq 'android/support/' \
        && ! unzip -p "$d/classes.jar" | grep -aq 'androidx/'; then
        java -cp "$JETIFIER_CP" tools/Jetify.java "$d/classes.jar"
      fi
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$OUT"
      for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$OUT"; done
      if [ -d "$d/res" ]; then
        # aapt v1 reads none of these newer forms: rewrite them.
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
          -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
        find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
      fi
    fi
    if [ "$kind" = main ] && [ -d "$d/res" ]; then
      RES="$RES -S $d/res"
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      PKGS="$PKGS:$p"
    fi
  done
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $RES \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  --extra-packages "${PKGS#:}" \
  -J $T/generated-sources/r \
  -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=org.telegram.messenger
EOF
