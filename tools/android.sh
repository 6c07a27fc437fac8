#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, so this unpacks the
# classes of the AARs it copied (target/aars, target/test-aars) into target/classes and
# target/test-classes, and runs aapt on the app's and the libraries' resources: it writes R for
# the app and the libraries and target/resources.ap_, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-res

unpack() {
    for aar in "$1"/*.aar; do
        unzip -q -o -p "$aar" classes.jar > $t/aar-classes.jar
        unzip -q -o $t/aar-classes.jar -d "$2"
    done
}
unpack $t/aars $t/classes
unpack $t/test-aars $t/test-classes

res=(-S src/main/res)
for lib in appcompat-v7 support-compat coordinatorlayout support-media-compat; do
    rm -rf $t/aar-res/$lib
    unzip -q -o $t/aars/com.android.support.$lib-*.aar 'res/*' -d $t/aar-res/$lib
    res+=(-S $t/aar-res/$lib/res)
done

aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
