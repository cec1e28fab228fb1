#!/bin/bash
# Run by the pom after Ivy has put the androidx AARs and jars into target/lib: puts their classes
# into target/classes (the compile and test class path), then makes com.norvario.core.R and the
# resources file that Robolectric reads (target/res.apk) with Debian's aapt.
set -e
cd target
rm -rf aar gen && mkdir -p aar gen classes
res=() packages=()
for f in lib/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # aapt 10 knows neither the <id name=…/> shorthand nor android:lStar (API 31).
  [ -f "$d/res/values/values.xml" ] && sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' "$d/res/values/values.xml"
  [ -s "$d/R.txt" ] && packages+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
done
for j in lib/*.jar aar/*/classes.jar aar/*/libs/*.jar; do
  [ -f "$j" ] && unzip -qo "$j" -d classes -x '*module-info.class'
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J gen -F res.apk
javac -nowarn -d classes $(find gen -name R.java)
