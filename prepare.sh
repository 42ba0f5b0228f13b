#!/bin/bash
# Run by Maven before compiling: unpacks the AARs that it copied to target/aars, makes R.java and the
# resource apk with aapt, and builds native-lib, which MainActivity loads.
set -e
t=target
rm -rf $t/aar $t/aar-classes $t/generated-sources/r
mkdir -p $t/aar $t/aar-classes $t/generated-sources/r $t/native
res=() packages=()
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $t/aar-classes; fi
    done
    if [ -n "$(ls -A "$d"/res 2>/dev/null)" ]; then res+=(-S "$d"/res); fi
    if [ -s "$d"/R.txt ]; then packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml)); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
gcc -shared -fPIC -o $t/native/libnative-lib.so src/main/cpp/native-lib.c
