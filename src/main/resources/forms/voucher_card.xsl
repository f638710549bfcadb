<?xml version="1.0" encoding="UTF-8"?>
<!--
  Voucher card form (XSL-FO) in its plainest working form: one card-sized page with the business
  unit, the card code, its validity and its holder, from the XML of VRVoucherCard.toXML.
  DrawerPrintVoucherCard finds it under the setting forms-url plus the business unit's
  bu_voucher_card_form_url (voucher_card.xsl).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:template match="/voucherCard">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="card" page-width="85.6mm" page-height="54mm" margin="4mm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="card">
        <fo:flow flow-name="xsl-region-body" font-family="sans-serif" font-size="8pt">
          <fo:block font-weight="bold"><xsl:value-of select="businessunit/buNm1"/></fo:block>
          <fo:block><xsl:value-of select="businessunit/buStreet"/></fo:block>
          <fo:block><xsl:value-of select="concat(businessunit/buPostalCd, ' ', businessunit/buCity)"/></fo:block>
          <fo:block font-size="14pt" font-weight="bold" space-before="3mm">Guthabenkarte <xsl:value-of select="cardCd"/></fo:block>
          <fo:block space-before="2mm">gültig <xsl:value-of select="concat(validFrom, ' - ', validTo)"/></fo:block>
          <fo:block><xsl:value-of select="normalize-space(concat(holder/salutation, ' ', holder/title, ' ', holder/firstNm, ' ', holder/contactNm))"/></fo:block>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
