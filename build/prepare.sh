#!/usr/bin/env bash
# Build step (generate-sources): puts the unpacked AARs' classes and the relocated Glide 3 on the class path,
# and runs Debian's aapt once over the app's and the AARs' resources to write every R class and the resource apk.
#   $1 target directory, $2 framework-res.apk
set -euo pipefail
target=$1; frameworkRes=$2
base=$(cd "$(dirname "$0")/.." && pwd)
classes=$target/classes; gen=$target/generated-sources/r
mkdir -p "$classes" "$gen"

# Glide 3.7.0 and SmartRefreshLayout 2.1.0 refer to support-library classes: relocate them to androidx
# (build/jarjar-rules.txt) before they reach the class path.
relocate() {
  [ -f "$2" ] || java -jar "$target/tools/jarjar.jar" process "$base/build/jarjar-rules.txt" "$1" "$2"
}
relocate "$target/tools/glide.jar" "$target/tools/glide-androidx.jar"
unzip -qo "$target/tools/glide-androidx.jar" -d "$classes"

# Maven copies the AARs (transitive ones too); unpack each once.
for file in "$target"/aar-files/*.aar; do
  dir=$target/aars/$(basename "$file" .aar)
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$file" -d "$dir"; }
done

resArgs=(); packages=()
for aar in "$target"/aars/*/; do
  case "$aar" in
    */refresh-*) relocate "$aar/classes.jar" "$aar/classes-androidx.jar"; unzip -qo "$aar/classes-androidx.jar" -d "$classes" ;;
    *) [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$classes" ;;
  esac
  for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$classes"; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt (API 29) knows neither android:lStar nor the aapt2-only <id name=".."/> form.
    find "$aar/res" -path '*values*' -name '*.xml' -exec sed -i -e '/<attr name="android:lStar"\/>/d' \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    resArgs+=(-S "$aar/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
rm -rf "$classes/META-INF"
packages+=(com.peldadex.framework com.peldadex.common.update)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -A "$base/src/main/assets" \
  "${resArgs[@]}" -I "$frameworkRes" --extra-packages "$extra" -F "$target/resources.ap_"
