// Stand-in for AdMob's Ad: what an AdListener is told about; no ad service is rebuilt here.
package com.google.ads;

public interface Ad {
}
