#!/bin/bash
# Unpacks the AARs (Maven puts none on a class path) and makes R with aapt.
set -e
cd target
mkdir -p classes gen
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F engtoworld.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac -d classes $(find gen -name R.java)
