#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, res/ for aapt),
# then runs Debian's aapt to make R for the app and for every package whose R the code imports.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=() ; pkgs=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar); dir=$T/aar/$name
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
        done
        # aapt v1 reads no <id name="x"/> (aapt2 syntax) in values
        if [ -d "$dir/res" ]; then
            grep -rlE '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
        fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkgs+=("$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
# AARs that only the tests use (androidx.test, from Robolectric): their classes go to the test classes
for aar in $T/aars-test/*.aar; do
    [ -f "$T/aars/$(basename "$aar")" ] && continue
    unzip -p "$aar" classes.jar > $T/test.jar && { unzip -qo $T/test.jar -d $T/test-classes -x 'META-INF/*' || [ $? -eq 11 ]; }
done
rm -f $T/test.jar
# every package whose R the code imports gets its own identical R
pkgs+=($(grep -rhoE '^import (static )?[a-zA-Z0-9_.]+\.R[.;]' src/main/java | sed -E 's/^import (static )?//; s/\.R[.;]$//' | sort -u))
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx 'cn.belvotor.friend.recovery' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
    > $T/test-classes/com/android/tools/test_config.properties
# AppResources is R with its nested classes renamed; one generated class, its aliases extend R's copies
R=$T/generated-sources/r/cn/belvotor/friend/recovery/R.java
A=$T/generated-sources/r/app/recover/core/AppResources.java
mkdir -p "$(dirname $A)"
sed -e 's/^package .*;/package app.recover.core;/' -e 's/public final class R {/public final class AppResources {/' \
    -e 's/public static final class \(id\|layout\|color\|string\|style\|styleable\|mipmap\) {/public static class \1 {/' \
    -e "s/public static final class drawable {/public static class drawable$(grep -q 'class mipmap {' "$R" && echo ' extends mipmap') {/" \
    -e '$d' "$R" > "$A"
for alias in IdRes:id Id:id ViewIds:id LayoutRes:layout Layout:layout LayoutIds:layout Layout2:layout ColorRes:color \
        StringRes:string StyleRes:style Styleable:styleable Drawable:drawable DrawableRes:drawable IconRes:drawable ShapeRes:drawable; do
    echo "    public static final class ${alias%%:*} extends ${alias##*:} {}" >> "$A"
done
echo '}' >> "$A"
