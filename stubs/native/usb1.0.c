/*
 * Stand-in for libusb1.0.so (libusb, loaded before libusbaudio.so by a.b.c.au.UsbAudio; the app calls none of it): see standin.h.
 */
#include "standin.h"
