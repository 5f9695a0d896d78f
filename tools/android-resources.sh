#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, test-only ones into target/test-classes),
# runs Debian's aapt over the app's and the AARs' resources to make R and the resource apk, and writes
# the config Robolectric reads. Called by Maven in generate-sources (see pom.xml).
set -e
cd "$(dirname "$0")/.."
FRAMEWORK_RES="${1:-/usr/share/android-framework-res/framework-res.apk}"
T="${2:-$PWD/target}"
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"

RES_ARGS=()
PACKAGES=()
unpack() { # list file, classes dir
    [ -f "$1" ] || return 0
    tr ':' '\n' < "$1" | while read -r aar || [ -n "$aar" ]; do
        [ -n "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$T/aars/$name"
        if [ ! -f "$dir/.done" ]; then
            rm -rf "$dir"; mkdir -p "$dir"
            (cd "$dir" && "$JAR" xf "$aar")
            if [ -d "$dir/res" ]; then
                grep -rl '<id name=' "$dir/res" 2>/dev/null | xargs -r sed -i -E 's/<id name="([^"]*)"[^/]*\/>/<item type="id" name="\1"\/>/g'
            fi
            for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
                [ -f "$j" ] && (cd "$2" && "$JAR" xf "$j")
            done
            touch "$dir/.done"
        fi
        echo "$dir"
    done
}
for dir in $( { unpack "$T/aars-main.txt" "$T/classes"; unpack "$T/aars-test.txt" "$T/test-classes"; } | sort -u); do
    if [ -d "$dir/res" ]; then RES_ARGS+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
    -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
    -J "$T/generated-sources/r" -F "$T/android/resources.ap_" \
    ${EXTRA:+--extra-packages "$EXTRA"}

cat > "$T/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/android/resources.ap_
android_custom_package=com.bralerix.fastclick
CONF
