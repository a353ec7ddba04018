package com.mivaro.feature.connect.config.step.udp

/** A message that XUdp sends or receives, as UdpClientListener names it. */
class UdpMsg
