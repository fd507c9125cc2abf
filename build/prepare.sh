#!/usr/bin/env bash
# Build steps that Maven has no plugin for, run at generate-sources:
# the AARs' classes onto the class path and their res into aapt, R from Debian's aapt,
# the source set (src/main/java less build/not-built.txt, plus stubs/java), the assets (src/main/assets)
# into the linked package with the resources, and the
# Robolectric config that points the tests at the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
rm -rf "$t/built-src" "$t/built-test-src" "$t/aar-res"
mkdir -p "$t/built-src" "$t/built-test-src" "$t/classes" "$t/aar-res" "$t/generated-test-resources/com/android/tools"

pkgs=()
resargs=()
for aar in "$t"/aars/*.aar; do
  [ -f "$aar" ] || continue
  d="$t/aar-res/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*' 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  for j in "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"
  done
  # aapt 1 reads no <id> tags.
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's|<id name="([^"]*)"[^/]*/>|<item type="id" name="\1"/>|g' {} +
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resargs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# copy_built SRC DEST EXCLUDED: the files under SRC (.java and .kt) that the file EXCLUDED does not name.
copy_built() {
  (cd "$1" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
    | grep -vxF -f "$3" | tar -C "$1" -cf - -T - | tar -C "$2" -xf -
}
# The sources that are built: src/main/java less build/not-built.txt, plus stubs/java; the tests:
# src/test/java less the list's "test/" lines (tests of files that are not built yet).
grep -v '^#' build/not-built.txt | grep -v '^$' > "$t/not-built.txt" || true
sed -n 's|^test/||p' "$t/not-built.txt" > "$t/not-built-tests.txt"
copy_built src/main/java "$t/built-src" "$t/not-built.txt"
if [ -d stubs/java ]; then cp -r stubs/java/. "$t/built-src/"; fi
copy_built src/test/java "$t/built-test-src" "$t/not-built-tests.txt"

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$t/built-src" -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/app.ap_" \
  --auto-add-overlay --extra-packages "$extra"

cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$base/$t/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.hm.live
PROPS

# Stand-ins for the native libraries that the Java code loads (stubs/native, see standin.h):
# one target/native/lib<name>.so per loaded name; the tests find them through java.library.path.
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$t/native"
for c in stubs/native/*.c; do
  gcc -shared -fPIC -O1 -w -I"$jdk/include" -I"$jdk/include/linux" -o "$t/native/lib$(basename "$c" .c).so" "$c"
done
cp "$t/native/libavengine.so" "$t/native/libavengine-n8.so"
