#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin at generate-sources):
#  - unpacks the library AARs that copy-dependencies put in target/aars: classes into
#    target/classes, resources and manifests into target/aar/<name>;
#  - links src/main/res with the libraries' resources (aapt 1, against Debian's framework-res.apk)
#    into target/resources.ap_ and final R classes for the app and every package that has an R;
#  - stages src/main/java, less the files in scripts/left-out-of-build.txt, into target/staged-src;
#  - writes Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
app_package=com.pellanix.virtual
# Packages whose R the sources import: the app's own, and com.daasuu.ei (a library R of the ids it uses).
own_packages="com.torvenix.chongya com.torvenix.chongya.sandbox com.torvenix.chongya.basecommons com.torvenix.basecommonres com.torvenix.shahe com.torvenix.forum com.torvenix.gamevideo com.melvoto com.daasuu.ei"

rm -rf "$t/aar" "$t/staged-src" "$t/generated-sources/r" "$t/robolectric-config"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/robolectric-config/com/android/tools"

res_dirs=(-S "$root/src/main/res")
packages=$own_packages
for aar in "$t"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d=$t/aar/$(basename "$aar" .aar)
  mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$t/classes" && jar xf "$jar")
  done
  rm -f "$t/classes/META-INF/MANIFEST.MF"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # aapt 1 links the support 28 resources; androidx 1.0 libraries share their names and ids,
  # so they only get an R class.
  case "$pkg" in androidx.*) ;; *) [ -d "$d/res" ] && res_dirs+=(-S "$d/res") ;; esac
  packages="$packages $pkg"
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_dirs[@]}" -I "$framework" \
  -J "$t/generated-sources/r" --extra-packages "$(echo $packages | tr ' ' ':')" \
  -F "$t/resources.ap_"
# ButterKnife's R2 for library modules: the same ids under another name.
for pkg in com.melvoto; do
  dir=$t/generated-sources/r/${pkg//.//}
  sed 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done

cp -r "$root/src/main/java" "$t/staged-src"
{ grep -v '^\s*\(#\|$\)' "$root/scripts/left-out-of-build.txt" || true; } | while read -r f; do
  rm -f "$t/staged-src/${f#src/main/java/}"
done

cat > "$t/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app_package
PROPS
