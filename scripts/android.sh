#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin listed, puts their
# classes on the class path (test-only ones into test-classes), makes R with Debian's aapt and writes
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
rm -rf "$target/aars"

tr ':' '\n' < "$target/aars-main.txt" | sed '/^$/d' > "$target/aars-main.list"
tr ':' '\n' < "$target/aars-all.txt" | sed '/^$/d' > "$target/aars-all.list"

res_args=()
packages=()
n=0
while read -r aar; do
    n=$((n + 1))
    dir=$target/aars/$n
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if grep -qxF "$aar" "$target/aars-main.list"; then out=$target/classes; else out=$target/test-classes; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    if [ "$out" = "$target/classes" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        if [ -d "$dir/res" ]; then
            # aapt v1 rejects <id name="x"/> in values files.
            find "$dir/res" -path '*/values*' -name '*.xml' \
                -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
            res_args+=(-S "$dir/res")
        fi
    fi
done < "$target/aars-all.list"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.milelix.disableheadphone
EOF
