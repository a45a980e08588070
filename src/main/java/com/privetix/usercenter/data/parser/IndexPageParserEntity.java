package com.privetix.usercenter.data.parser;

/**
 * Body of one user-centre list/page response.
 */
public class IndexPageParserEntity {
}
