/*
 * Stand-in for libjniinterface.so (loaded before libairplay.so by app.airplay.AirPlayNative; it exports no entry that the app calls): see standin.h.
 */
#include "standin.h"
