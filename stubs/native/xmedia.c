/*
 * Stand-in for libxmedia.so (media helpers: org.dortavo.xmedia.LibXMediaJNI, whose entries nothing calls): see standin.h.
 */
#include "standin.h"
