#!/usr/bin/env bash
# The Android build's part, for Maven: takes classes.jar and res/ out of every AAR (their classes
# merged into one jar for javac's -extdirs and for the tests), maps vlayout from the support library
# to androidx, and links all resources with Debian's aapt into the R classes and the resource APK
# that Robolectric loads.
# Usage: build/android.sh BUILD_DIR AAR_DIR CLASSPATH
set -euo pipefail
build=$1
aars=$2
cp=$3
out=$build/aar
mkdir -p "$build"
exec 9> "$build/.android.lock"
flock 9
rm -rf "$out" "$build/generated-sources/r"
mkdir -p "$out/lib" "$out/merged" "$build/generated-sources/r" "$build/test-classes/com/android/tools"
packages=com.y.baselibrary:com.chad.library
res=()
for entry in "$aars"/*.aar; do
  name=$(basename "$entry" .aar)
  dir=$out/x/$name
  mkdir -p "$dir"
  unzip -q -o "$entry" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  if [[ $name == vlayout-* ]]; then
    java -cp "$cp" build/Jetify.java "$dir/classes.jar" "$dir/androidx.jar"
    mv "$dir/androidx.jar" "$dir/classes.jar"
  fi
  [[ -f $dir/classes.jar ]] && unzip -q -o "$dir/classes.jar" -d "$out/merged"
  if [[ -d $dir/res ]]; then
    # aapt v1 knows ids only in the <item type="id"> form
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
    res+=(-S "$dir/res")
  fi
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
jar cf "$out/lib/aar-classes.jar" -C "$out/merged" .
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$build/generated-sources/r" --extra-packages "$packages" -F "$out/resources.ap_"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.hjf.yaoxuangou
PROPS
