/*
 * An empty Spring service bean in the moxie package; it declares no fields or methods.
 */
package com.zensalor.iphone.microfinance.api.moxie;

import org.springframework.stereotype.Service;

@Service
public class ExAlipayService {
}
