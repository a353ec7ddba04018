package com.mivaro.feature.connect.config.step.udp

/** The UDP client of the device-connect steps, as UdpClientListener names it. */
class XUdp
