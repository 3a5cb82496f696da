Stand-in SDK module (wspx.p) served by stubserver.StandInServer at /sdk/ndk for package com.galravik.ui, ndk version 1; for local runs and tests only.
