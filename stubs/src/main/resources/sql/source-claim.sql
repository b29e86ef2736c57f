-- Stand-in for the names the RPMS claim DAOs read outside their own schema (run after
-- 001_com's rpms-batch.sql and rpms-claim.sql, on the same database).
-- UOFIN01 is the schema owning the RPMS tag tables on the real server: TagClaimDAO reads the printed
-- tags as UOFIN01.RP_TAG_HEADER and joins the requests it writes back to RP_TAG_HEADER, so here the
-- name is a view onto the same table.
CREATE SCHEMA IF NOT EXISTS UOFIN01;
CREATE VIEW UOFIN01.RP_TAG_HEADER AS SELECT * FROM PUBLIC.RP_TAG_HEADER;

-- Files attached to claims in the warranty system (claim 'C' || CLAIM_NO of dealer WARR_IF_CD).
CREATE TABLE VW_CLAIM_ATTACHED_FILES_IF (
  CLAIM_NO VARCHAR2(20), WARR_IF_CD VARCHAR2(10), FILE_URL VARCHAR2(500)
);

-- Sample: the dealer of source-batch.sql's claim, taken by the claim batch (USEFLAG 'Y').
INSERT INTO RP_CARRIER_CODE (DEALER_CD, DEALER_NM, CARRIER_DESC, USEFLAG) VALUES ('A1001', 'Seoul branch', 'PS', 'Y');
