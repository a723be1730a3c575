#!/bin/sh
# Unpacks the AARs (classes into target/classes, res for aapt) and has Debian's aapt make R and the
# resource APK that Robolectric loads. Run by Maven in generate-sources, from the project root.
set -e
T=${1:-target}
mkdir -p $T/classes $T/generated-sources/r
T=$(cd $T && pwd)
RES="-S src/main/res"
PKGS="pos.cn.mylibrary"
for aar in $T/aars/*.aar; do
	d=${aar%.aar}
	rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf ../$(basename "$aar"))
	[ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "$d/classes.jar")
	[ -d "$d/res" ] && RES="$RES -S $d/res"
	p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
	PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J $T/generated-sources/r --extra-packages "$PKGS" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=cn.brisanix
P
