#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar: their classes go into target/classes, and
# their resources are compiled with the app's by one aapt run, which writes every R class and
# target/resources.ap_. Robolectric finds both through test_config.properties.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
RES="-S src/main/res"
PKGS=""
for aar in $T/aar/*.aar; do
	d=$T/aar/$(basename "$aar" .aar)
	rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
	[ -d "$d/res" ] && RES="$RES -S $d/res"
	if [ -s "$d/R.txt" ]; then
		PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PKGS#:}"
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
	"$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
