/* Empty stand-in for the native engine and C++ game (libcocos2dcpp.so), so kaboom can load it. */
